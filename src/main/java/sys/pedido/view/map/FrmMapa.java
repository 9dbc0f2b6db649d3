/*
 * Shows an address and a static map image centred on it. The caller passes the address in the
 * "endereco" extra, and onCreate hands it to carregaDados, which prints it and loads the map URL
 * into the WebView. Without that extra, the activity finishes at once.
 */
package sys.pedido.view.map;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import sys.pedido.view.R;

public class FrmMapa extends Activity
{

	/**
	 * Key of the Intent extra that callers must fill with the address text.
	 */
	public static final String INTENT_EXTRA_DATA_ENDERECO = "endereco";

	private WebView webView = null;
	private TextView txtEndereco = null;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_mapa);

		initComponents();
		String enderecoStr = getIntent().getStringExtra(INTENT_EXTRA_DATA_ENDERECO);
		// A missing extra gives nothing to show, so the screen closes instead of loading an empty
		// map.
		if (enderecoStr != null)
		{
			carregaDados(enderecoStr);
		} else
		{
			finish();
		}
	}

	private void initComponents()
	{
		webView = (WebView) findViewById(R.id.wbMapa);
		txtEndereco = (TextView) findViewById(R.id.txtEndereco);
	}

	private void carregaDados(String enderecoStr)
	{
		txtEndereco.setText(enderecoStr);
		// The address goes in encoded, right after the marker style. %7C is the encoded "|" that
		// separates marker parameters.
		webView.loadUrl("http://maps.googleapis.com/maps/api/staticmap?" + "zoom=15&size=800x1024&maptype=roadmap&markers=size:mid%7Ccolor:red%7C" + Uri.encode(enderecoStr) + "&sensor=true&key=YOUR_API_KEY");
	}

	public void retornar(View view)
	{
		finish();
	}
}
