/*
 * Holds only the company id, through one getter and setter.
 */
package model.business.parametros;

public class ParamFinanceiro {

	private int idEmpresa;

	public int getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(int idEmpresa) {
		this.idEmpresa = idEmpresa;
	}
}
