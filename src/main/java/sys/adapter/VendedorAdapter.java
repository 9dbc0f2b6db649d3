/*
 * Shows ViewEntidade records as detailed list rows. getView inflates the constructor's layout into
 * a LinearLayout or reuses a recycled one. populateDataForRow then looks up each field of the row,
 * fills the name, document, contact and address text from the item, and picks a status icon from
 * its situation code.
 */
package sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.business.entidade.ViewEntidade;

import sys.pedido.view.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class VendedorAdapter extends ArrayAdapter<Object>
{
	/**
	 * Layout id stored so getView can inflate new rows.
	 */
	private int resource = 0;
	
	public VendedorAdapter(Context context, int _resource, List<Object> _objects)
	{
		super(context, _resource, _objects);
		resource = _resource;
	}

	public void populateDataForRow(View parentView, ViewEntidade item, int position) 
	{
	 	 
		//Set row height
		View infoView = parentView.findViewById(R.id.rowVendedor);
		
		infoView.setMinimumHeight(48);

		// A cada 2 linhas define uma cor
		if(position % 2 == 0)
		{
			// The parity of position decides the background: even rows get this drawable and odd
			// rows the alternate, so row 7 gets the alternate.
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
			TextView txtNomeRazao	= (TextView)infoView.findViewById(R.id.txtNomeRazao);
			TextView txtNomeFant	= (TextView)infoView.findViewById(R.id.txtNomeFant);
			TextView txtCnpjCpf	    = (TextView)infoView.findViewById(R.id.txtCpfCnpj);
			TextView txtIeRg	    = (TextView)infoView.findViewById(R.id.txtIeRg);
			TextView txtCad	        = (TextView)infoView.findViewById(R.id.txtCadastro);
			
			TextView txtTelefone	= (TextView)infoView.findViewById(R.id.txtTelefone);
			TextView txtCelular	    = (TextView)infoView.findViewById(R.id.txtCelular);
			TextView txtFax	        = (TextView)infoView.findViewById(R.id.txtFax);
			TextView txtEmail	    = (TextView)infoView.findViewById(R.id.txtEmail);
			
			TextView txtMunicipio   = (TextView)infoView.findViewById(R.id.txtMunicipio);
			TextView txtBairro   = (TextView)infoView.findViewById(R.id.txtBairro);
			TextView txtCEP	        = (TextView)infoView.findViewById(R.id.txtCEP);
			
			TextView txtSituacao	= (TextView)infoView.findViewById(R.id.txtSituacao);
			ImageView imgSituacao	= (ImageView)infoView.findViewById(R.id.imgSituacao);
			
			// The id is shown with String.valueOf, so 15 becomes "15" with no formatting.
			txtCodigo.setText(String.valueOf(item.getId()));
			txtNomeRazao.setText(item.getNomeRazao());
			txtNomeFant.setText(item.getNomeFant());
			txtCnpjCpf.setText(item.getCpfCnpj());
			txtIeRg.setText(item.getRgIe());
			// The registration date is formatted by Funcoes.getFmtValue with Tipo.DATA.
			txtCad.setText(Funcoes.getFmtValue(Tipo.DATA, item.getDtCad()));
			
			txtTelefone.setText(item.getTelefone());
			txtCelular.setText(item.getCelular());
			txtFax.setText(item.getFax());
			txtEmail.setText(item.getEmail());
			
			txtBairro.setText(item.getBairro());
			// Joins the municipality name and UF with a slash. getMunicipio must return non-null
			// here, or this line throws NullPointerException.
			txtMunicipio.setText(item.getMunicipio().getNome()+"/"+item.getMunicipio().getUf());
			txtCEP.setText(item.getCep());
			txtSituacao.setText(item.getStrSituacao());
			
			// Only situation code 1 shows the apply icon; any other value, such as 0 or 2, shows
			// the cancel icon. txtSituacao shows the item's own text for the code.
			if(item.getSituacao()!= 1)
			{
				imgSituacao.setImageResource(sys.lib.android.R.drawable.cancel_x48);
			}
			else
			{
				imgSituacao.setImageResource(sys.lib.android.R.drawable.apply_x48);
			}
			
		}
		
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		// The list must contain only ViewEntidade objects for this cast to succeed.
		ViewEntidade item = (ViewEntidade)getItem(position);
		
        ViewGroup parentView;
        if (convertView == null) 
        {
            parentView = new LinearLayout(getContext());
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflated layout becomes a child of the new LinearLayout, which is the view
            // returned here and later recycled as convertView.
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
