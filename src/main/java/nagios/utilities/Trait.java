package nagios.utilities;

/**
 * Clase que implementa un rasgo, una propiedad definida en un host/contacto/grupo de contactos o 
 * commando y que puede ser descendida o no
 *
 */
public class Trait {
	private Object value;
	/**
	 * This is true when this level sets the value itself. Every one-argument constructor sets it,
	 * while the no-argument one leaves it false with a null value.
	 */
	private boolean override;
	
	public Trait() {}
	
	/**
	 * Constructor que establece el override a true
	 */
	public Trait(String value) {
		this.value = new String();
		this.value = value;
		this.override = true;
	}
	
	public Trait(boolean value) {
		this.value = value;
		this.override = true;
	}
	
	public Trait(String value, boolean override) {
		this.value = new String();
		this.value = value;
		this.override = override;
	}
	
	public Trait(boolean value, boolean override) {
		this.value = value;
		this.override = override;
	}
	
	public Trait(Object[] value) {
		this.value = value;
		this.override = true;
	}
	
	public Trait(Object[] value, boolean override) {
		this.value = value;
		this.override = override;
	}
	
	public boolean isOverride() {
		return override;
	}
	
	public void setOverride(boolean override) {
		this.override = override;
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
}
