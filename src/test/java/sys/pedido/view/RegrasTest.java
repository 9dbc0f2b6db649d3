/*
 * Checks helpers that need no screen. It covers the Funcoes conversions between
 * Brazilian-formatted text and numbers or dates, the CPF/CNPJ validators and formatters, and
 * FocusControl's check on leaving a field. It also covers JsonUtil's server setup, status and
 * request handling against the WebSyncServer.
 */
package sys.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import java.sql.Timestamp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.business.empresa.Empresa;
import stubs.websync.WebSyncServer;
import sys.json.JsonUtil;
import sys.util.FocusControl;
import sys.util.Funcoes;
import sys.util.Tipo;

@RunWith(RobolectricTestRunner.class)
public class RegrasTest {

	@After
	public void tearDown() {
		WebSyncServer.stop();
	}

	@Test
	public void numerosEDatasEmTexto() {
		// strToDouble accepts both "1.234,56" and "1234.56"; empty text gives 0.
		assertEquals(1234.56, Funcoes.strToDouble("1.234,56"), 0);
		assertEquals(1234.56, Funcoes.strToDouble("1234.56"), 0);
		assertEquals(0, Funcoes.strToDouble(""), 0);
		// strToInt drops the decimal part: "1.234,56" gives 1234, and empty text gives 0.
		assertEquals(1234, Funcoes.strToInt("1.234,56"));
		assertEquals(0, Funcoes.strToInt(""));
		assertEquals("1.234,56", Funcoes.getFmtValue(Tipo.MOEDA_2, 1234.56));
		// A QTADE-formatted value must read back unchanged through strToDouble.
		assertEquals(1234.5, Funcoes.strToDouble(Funcoes.getFmtValue(Tipo.QTADE, 1234.5)), 0);
		// ids (hashCode() too) go out as text and come back through Integer.valueOf / strToInt
		for (int id : new int[] {7, 123456789, -987654321, Integer.MIN_VALUE}) {
			assertEquals(id, (int) Integer.valueOf(Funcoes.getFmtValue(Tipo.INTEIRO, id)));
			assertEquals(id, Funcoes.strToInt(Funcoes.getFmtValue(Tipo.INTEIRO, id)));
		}
		assertEquals(1234567, Funcoes.strToInt(Funcoes.getFmtValue(Tipo.CODIGO, 1234567)));
		// CODIGO formats 0 as empty text, so a zero code shows as a blank field.
		assertEquals("", Funcoes.getFmtValue(Tipo.CODIGO, 0));

		// strToTimeStamp takes a full date-time and also a bare date; timeStampToStrDate writes
		// dd/MM/yyyy.
		assertEquals(Timestamp.valueOf("2024-01-02 08:00:00"), Funcoes.strToTimeStamp("2024-01-02 08:00:00"));
		assertEquals("10/03/2020", Funcoes.timeStampToStrDate(Funcoes.strToTimeStamp("2020-03-10")));
		// strToDate reads dd/MM/yyyy and gives null for empty text.
		assertEquals(java.sql.Date.valueOf("2020-03-10"), Funcoes.strToDate("10/03/2020"));
		assertNull(Funcoes.strToDate(""));
	}

	@Test
	public void cpfCnpjDigitosEMascaras() {
		// Each valid document, masked or not, must pass one of the two validators.
		for (String doc : new String[] {"123.456.789-09", "98765432100", "11.222.333/0001-81", "11222306000109"})
			assertTrue(doc, sys.validadores.CPF.isValido(doc) || sys.validadores.CNPJ.isValido(doc));
		// Rejected: a wrong CPF check digit, all-equal digits, an 8-digit string, a wrong CNPJ
		// check digit, and fourteen equal digits.
		for (String doc : new String[] {"123.456.789-08", "111.111.111-11", "12345678", "11.222.333/0001-80", "11111111111111"})
			assertFalse(doc, sys.validadores.CPF.isValido(doc) || sys.validadores.CNPJ.isValido(doc));

		assertEquals(App.CNPJ, sys.formatadores.CNPJ.formatar("11222333000181"));
		assertEquals(App.CPF, sys.formatadores.CPF.formatar(App.CPF));
		try {
			// Ten digits must raise IllegalArgumentException; reaching the next line fails the
			// test.
			sys.formatadores.CPF.formatar("1234567890");
			throw new AssertionError("10 digits");
		} catch (IllegalArgumentException e) {
		}

		EditText campo = new EditText(RuntimeEnvironment.getApplication());
		FocusControl foco = FocusControl.getInstance(campo.getContext(), campo, FocusControl.TypeControl.CPFCNPJ);
		campo.setText("11222333000181");
		// onFocusChange with false acts as leaving the field. A valid CNPJ is masked with no
		// error, and an invalid CPF is masked but gets the error "CPF/CNPJ inválido!".
		foco.onFocusChange(campo, false);
		assertEquals(App.CNPJ, campo.getText().toString());
		assertNull(campo.getError());
		campo.setText("12345678900");
		foco.onFocusChange(campo, false);
		assertEquals("123.456.789-00", campo.getText().toString());
		assertEquals("CPF/CNPJ inválido!", String.valueOf(campo.getError()));
	}

	@Test
	public void servidorNoArEForaDoAr() throws Exception {
		App.servidores();
		Context c = RuntimeEnvironment.getApplication();
		String porta = "" + App.porta;
		// the main server empty: the secondary one answers
		assertTrue(JsonUtil.setServer(c, "", "127.0.0.1", porta));
		assertEquals("ONLINE", JsonUtil.getStrStatusConexao(false));
		String[] r = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + "empresa/buscarCNPJ?value=" + App.CNPJ);
		assertTrue(JsonUtil.validaResposta(r));
		assertEquals("COMERCIAL EXEMPLO LTDA", JsonUtil.getGson().fromJson(r[1], Empresa.class).getNomeRazao());
		// An unknown CNPJ gives a response that validaResposta rejects.
		assertFalse(JsonUtil.validaResposta(JsonUtil.executeGET(JsonUtil.getUrlWSDL() + "empresa/buscarCNPJ?value=99.999.999/9999-99")));

		WebSyncServer.stop();
		assertEquals("OFFLINE", JsonUtil.getStrStatusConexao(true));
		assertFalse(JsonUtil.setServer(c, "127.0.0.1", "", porta));
	}
}
