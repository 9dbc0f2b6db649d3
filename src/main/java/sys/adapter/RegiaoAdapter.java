/*
 * Shows Regiao objects as list rows. getView inflates a new LinearLayout-wrapped row or reuses a
 * recycled one, and populateDataForRow colors it by position and writes the region's id and
 * description into it.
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

import model.business.regiao.Regiao;

import sys.pedido.view.R;

public class RegiaoAdapter extends ArrayAdapter<Object>
{
	/**
	 * Layout id given to the constructor, inflated by getView for each new row.
	 */
	private int resource = 0;
	
	public RegiaoAdapter(Context context, int _resource, List<Object> _objects)
	{
		super(context, _resource, _objects);
		resource = _resource;
	}

	public void populateDataForRow(View parentView, Regiao item, int position) 
	{
	 	 
		//Set row height
		View infoView = parentView.findViewById(R.id.row);
		
		infoView.setMinimumHeight(48);

		// A cada 2 linhas define uma cor
		if(position % 2 == 0)
		{
			// Even positions use this background and odd ones use the alternate, so rows 0 and 2
			// match while row 1 differs.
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
			
			// The numeric id is shown as plain String.valueOf text, with no Funcoes formatting.
			txtCodigo.setText(String.valueOf(item.getId()));
			txtDescricao.setText(item.getDescricao());
			
		}
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		// The list must hold only Regiao objects; any other element makes this cast throw.
		Regiao item = (Regiao)getItem(position);
		
        ViewGroup parentView;
        if (convertView == null) 
        {
            parentView = new LinearLayout(getContext());
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is attached under the wrapper, so every row this adapter recycles is one
            // of these LinearLayouts.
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
