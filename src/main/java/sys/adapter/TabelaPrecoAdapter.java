package sys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import model.business.tabelaPreco.TabelaPreco;

/**
 * Spinner adapter for TabelaPreco items. The layout's root must be a TextView, which shows the
 * description. getItemId is the table's id, so DroidUtil.getIndex finds a table by its id.
 */
public class TabelaPrecoAdapter extends ArrayAdapter<Object>
{
	public TabelaPrecoAdapter(Context context, int _resource, List<Object> _objects)
	{
		super(context, _resource, _objects);
	}

	@Override
	public long getItemId(int position)
	{
		return ((TabelaPreco)getItem(position)).getId();
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (TextView)super.getView(position, convertView, parent);
		view.setText(((TabelaPreco)getItem(position)).getDescricao());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		TextView view = (TextView)super.getDropDownView(position, convertView, parent);
		view.setText(((TabelaPreco)getItem(position)).getDescricao());
		return view;
	}
}
