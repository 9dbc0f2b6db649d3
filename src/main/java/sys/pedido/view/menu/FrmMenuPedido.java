/*
 * Order submenu on the shared menu layout. Three entries map by tapped position to the full order
 * list, the order filter and the form for a new order. The bottom button is relabelled as the
 * return to the main menu and finishes this activity. The back key is ignored, so that button is
 * the only way to leave.
 */
package sys.pedido.view.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import model.business.menu.OpcoesMenu;

import sys.adapter.OpcoesMenuAdapter;
import sys.pedido.view.R;
import sys.pedido.view.consulta.FrmConsPedidos;
import sys.pedido.view.filtro.FrmFiltroPedido;
import sys.pedido.view.pedido.FrmCadPedido;
import sys.util.FuncoesAndroid;

public class FrmMenuPedido extends Activity
{

	private ListView listMenu = null;
	private TextView txtTitle = null;
	private Button btnMenu = null;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_menu);
		FuncoesAndroid.setContext(this);

		initComponents();
	}

	private void initComponents()
	{
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("Menu >> Pedido");

		// The order of additions fixes the positions 0 to 2 used by the switch below; reordering
		// entries here means reordering the cases too.
		ArrayList<OpcoesMenu> lista = new ArrayList<OpcoesMenu>();
		lista.add(new OpcoesMenu(R.drawable.pesquisa_x128, "Consultar\n(Listar Todos os Pedidos)"));
		lista.add(new OpcoesMenu(R.drawable.filter_data_x128, "Filtrar por..."));
		lista.add(new OpcoesMenu(R.drawable.add_x128, "Emitir Novo Pedido"));

		listMenu = (ListView) findViewById(R.id.listMenu);
		listMenu.setAdapter(new OpcoesMenuAdapter(this, lista));
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
			{
				switch (position)
				{
					case 0:
						startActivity(new Intent(FrmMenuPedido.this, FrmConsPedidos.class));
						break;

					case 1:
						startActivity(new Intent(FrmMenuPedido.this, FrmFiltroPedido.class));
						break;

					case 2:
						// Only the new-order entry passes an extra, "oper" set to "novo"; the list
						// and filter screens start with no extras.
						Intent i = new Intent(FrmMenuPedido.this, FrmCadPedido.class);
						i.putExtra("oper", "novo");
						startActivity(i);
						break;

					// The list has just three entries, so no other position reaches this branch.
					default:
						break;
				}
			}
		});

		// frm_menu is shared by the menu screens, so this screen sets its own label, home icon and
		// action for the button.
		btnMenu = (Button) findViewById(R.id.btnMenu);
		btnMenu.setText("Menu Principal");
		btnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_x64, 0, 0, 0);
		btnMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				fechar();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// ignorar
	}

	/**
	 * Called from the bottom button's listener; it finishes only this submenu.
	 */
	public void fechar()
	{
		finish();
	}
}
