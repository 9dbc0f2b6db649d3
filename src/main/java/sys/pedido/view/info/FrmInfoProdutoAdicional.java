/*
 * Additional-data tab of the product screen. It reads FrmInfoProduto.produtoAdicional, writes its
 * three text fields and decodes its Base64 photo into the image view. If that static field is
 * null, the views keep their layout defaults.
 */
package sys.pedido.view.info;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class FrmInfoProdutoAdicional extends Activity
{
  private TextView txtCaracteristicas = null;
  private TextView txtCuidados        = null;
  private TextView txtObservacoes     = null;
  private ImageView viewFoto          = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	  super.onCreate(savedInstanceState);

	  setContentView(R.layout.frm_info_produto_adicional);
	  
	  initComponents();
	  getValues();	  
	}
	
  private void getValues()
  {
	// Checks for null because no additional record may exist for the product.
	if (FrmInfoProduto.produtoAdicional!=null)
	{
	  txtCaracteristicas.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produtoAdicional.getCaracteristicas()));
	  txtCuidados.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produtoAdicional.getCuidados()));
	  txtObservacoes.setText(Funcoes.getFmtValue(Tipo.TEXTO, FrmInfoProduto.produtoAdicional.getObservacoes()));
		
	  //Foto
	  try
	  {
		// Base64.decode throws on a null or malformed string; the empty catch below lets the texts
		// stay while the photo is just not shown.
		byte[] bsImg = Base64.decode(FrmInfoProduto.produtoAdicional.getFoto(), Base64.DEFAULT);
		if (bsImg!=null)
		{
  		  // If the bytes are not a readable image, decodeByteArray returns null and the view is
  		  // given no bitmap.
  		  Bitmap decodeByte = BitmapFactory.decodeByteArray(bsImg, 0, bsImg.length);
  		  viewFoto.setImageBitmap(decodeByte);
		}
		
	  }
	  catch (Exception e)
	  {  		
	  }
	}
}
  
  private void initComponents()
  {
	txtCaracteristicas = (TextView)findViewById(R.id.txtCaracteristicas);
	txtCuidados        = (TextView)findViewById(R.id.txtCuidados);
	txtObservacoes     = (TextView)findViewById(R.id.txtObservacoes);	
	viewFoto           = (ImageView)findViewById(R.id.foto);
  }
  
  /**
   * Swallowing back here keeps the key from closing this tab activity.
   */
  @Override
  public void onBackPressed()
  {
	//Tratarmento para que o botão BACK do aparelho, não finalize a tela
	return;
  }
	
	public void retornar(View v)
	{
	  finish();
	}
}
