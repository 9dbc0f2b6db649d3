/*
 * Shows the frm_log layout; fechar, a handler that takes a View, closes the screen with finish().
 */
package sys.pedido.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class FrmLog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_log);
    }

    public void fechar(View v) {
        finish();
    }

}
