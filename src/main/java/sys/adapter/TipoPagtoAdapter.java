/*
 * Shows TipoPagamento objects as list rows. getView builds a row by inflating the layout into a
 * new LinearLayout, or reuses a recycled one, and populateDataForRow sets its alternating
 * background and writes the payment type's code and description.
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

import model.business.tipoPagamento.TipoPagamento;

import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class TipoPagtoAdapter extends ArrayAdapter<Object>
{
	/**
	 * Layout id from the constructor, needed by getView to inflate new rows.
	 */
	private int resource = 0;
	
	public TipoPagtoAdapter(Context context, int _resource, List<Object> _objects)
	{
		super(context, _resource, _objects);
		resource = _resource;
	}

	public void populateDataForRow(View parentView, TipoPagamento item, int position) 
	{
	 	 
		//Set row height
		View infoView = parentView.findViewById(R.id.row);
		
		// Minimum height in pixels, reset on every bind.
		infoView.setMinimumHeight(48);

		// A cada 2 linhas define uma cor
		if(position % 2 == 0)
		{
			// Position parity picks the drawable: rows 0, 2 and 4 get this one, rows 1, 3 and 5
			// get the alternate.
			infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_backgroundcolor);
		} 
		else 
		{
			
			// define a imagem que será usada como cor de fundo de grid
			infoView.setBackgroundResource(sys.lib.android.R.drawable.artists_list_background_alternate);
		}
	
		if (item != null) 
		{
			TextView txtCodigo	    = (TextView)infoView.findViewById(R.id.txtCodigo);
			TextView txtDescricao	= (TextView)infoView.findViewById(R.id.txtDescricao);
			
			// The id goes through Funcoes.getFmtValue with Tipo.INTEIRO rather than
			// String.valueOf.
			txtCodigo.setText(Funcoes.getFmtValue(Tipo.INTEIRO, item.getId()));
			txtDescricao.setText(item.getDescricao());
			
		}
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		// Each element must be a TipoPagamento, or the cast fails with ClassCastException.
		TipoPagamento item = (TipoPagamento)getItem(position);
		
        ViewGroup parentView;
        if (convertView == null) 
        {
            parentView = new LinearLayout(getContext());
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi.inflate(resource, parentView, true);
        } 
        else 
        {
            // The cast holds because every row this adapter creates is a LinearLayout wrapper.
            parentView = (LinearLayout) convertView;
        } 
        
        // Aqui já temos o parent View populada com a estrutura correta
        // de widgets do layout informado
		populateDataForRow(parentView, item, position);		
        
        return(parentView);
	}

		
}
