/*
 * Renders a list of ViewProduto objects as list rows. getView either inflates the constructor's
 * layout into a new LinearLayout or reuses the recycled row, then hands it to populateDataForRow,
 * which sets the row's alternating background and fills its text fields from the item.
 */
package sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.business.produto.ViewProduto;

import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class ProdutoAdapter  extends ArrayAdapter<Object>
{
	/**
	 * Layout id kept so getView can inflate the same layout that was passed to the superclass.
	 */
	private int resource = 0;
	
	public ProdutoAdapter(Context context, int _resource, List<Object> _objects)
	{
		super(context, _resource, _objects);
		resource = _resource;
	}

	public void populateDataForRow(View parentView, ViewProduto item, int position) 
	{
	 	 
		//Set row height
		View infoView = parentView.findViewById(R.id.rowProduto);
		
		// The value is in pixels and is reapplied on every bind, recycled rows included.
		infoView.setMinimumHeight(48);

		// A cada 2 linhas define uma cor
		if(position % 2 == 0)
		{
			// Even positions (0, 2, 4...) take this drawable and odd ones take the alternate, so
			// position 3 gets the alternate. Both branches set a background, so a recycled row
			// never keeps its previous row's color.
			infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_backgroundcolor);
		} 
		else 
		{
			
			// define a imagem que será usada como cor de fundo de grid
			infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_background_alternate);
		}
	
		if (item != null) 
		{
			TextView txtCodigo	= (TextView)infoView.findViewById(R.id.txtCodigo);
			txtCodigo.setText(item.getCodigo());
			
			TextView txtGTIN	= (TextView)infoView.findViewById(R.id.txtGTIN);
			txtGTIN.setText(item.getGtin());
			
			TextView txtRef	= (TextView)infoView.findViewById(R.id.txtRef);
			txtRef.setText(item.getReferencia());

			TextView txtDescricao	= (TextView)infoView.findViewById(R.id.txtDescricao);
			txtDescricao.setText(item.getDescricao());
			
			TextView txtUnidade	= (TextView)infoView.findViewById(R.id.txtUnidade);
			txtUnidade.setText(item.getUnidade());
			
			TextView txtQtdCaixa	= (TextView)infoView.findViewById(R.id.txtQtdCaixa);
			// The box quantity is formatted with Tipo.INTEIRO and prefixed with a fixed label.
			txtQtdCaixa.setText("PC p/Caixa: "+ Funcoes.getFmtValue(Tipo.INTEIRO, item.getQtdCaixas()));
			
			TextView txtPreco   = (TextView)infoView.findViewById(R.id.txtPreco);
			txtPreco.setText(Funcoes.getFmtValue(Tipo.MOEDA_4, item.getPreco()));
			
		}
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		// Every element of the list must be a ViewProduto, or this cast throws ClassCastException.
		ViewProduto item = (ViewProduto)getItem(position);
		
        ViewGroup parentView;
        if (convertView == null) 
        {
            parentView = new LinearLayout(getContext());
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing true attaches the inflated layout under the new LinearLayout, so the row
            // returned is that wrapper. This is why a recycled convertView can be cast back to
            // LinearLayout.
            vi.inflate(resource, parentView, true);
        } 
        else 
        {
            parentView = (LinearLayout) convertView;
        } 
        
        // Aqui já temos o parent View populada com a estrutura correta
        // de widgets do layout informado
		populateDataForRow(parentView, item, position);		
        
        return(parentView);
	}

		
}
