package sys.util.csv;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Leitor de CSV do javacsv (com.csvreader.CsvReader) sobre o conteudo baixado pelo sync.
 */
public class CsvReader extends com.csvreader.CsvReader {

	public CsvReader(InputStream inputStream, char delimitador, Charset charset) {
		super(inputStream, delimitador, charset);
	}
}
