/*
 * Plain holder for one user's data, with a private field for each value and a getter and setter
 * for each; setters store what they are given without checks, so null strings and dates pass
 * through unchanged.
 */
package nagios.ConfigurationObjects;

import java.util.Date;

/**
 * Objeto de transferencia de un usuario administrador (tabla na_admins).
 * Se guarda en la sesión como usuarioAdm.
 */
public class AdmUserTO {
	private String nif;
	private String name;
	private String password;
	private String email;
	private boolean estado;
	private Date fecuce;
	private boolean admin;

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The estado flag is written through setEstado but read back through this isActivo getter.
	 */
	public boolean isActivo() {
		return estado;
	}

	public void setEstado(boolean estado) {
		this.estado = estado;
	}

	public Date getFecuce() {
		return fecuce;
	}

	public void setFecuce(Date fecuce) {
		this.fecuce = fecuce;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

}
