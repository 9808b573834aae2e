package nagios.utilities;

/**
 * Objeto que contendrá el resultado de las operaciones. <code>Result</code> podrá
 * monitorizar los resultados implementados y las excepciones. <br/>
 * Podrá ser manipulado desde las interfaces de DAO para agilizar la manera de 
 * resolver las excepciones en las operaciones más sencillas de las bases de datos.
 */
public class Result {
	
    /**
     * Propiedades.
     */
    /** Código de resultado */
    private int code;
    /** Descripción */
    private String description;
    /** Situación */
    private String situation;

    /**
     * Dos constructores. 
     *  - El primero sin argumentos.
     *  - El segundo pasándole el código
     */
    public Result() {

    }
    /**
     * @param codigo
     */
    public Result(int codigo) {
        this.code = codigo;
    }
    
    /**
     * @return Descripción del resultado de la operacion asociado al código
     * de la Base de Datos.
     */
    public String getDescription() {
        // The text is worked out once and cached. A setCode after the first call does not change
        // it, and a description set beforehand is returned instead of the code's text.
        if(this.description==null){
            switch (this.code){
	            case Constants.SQL_OK: this.description="OK"; break;
	            case Constants.SQL_GENERAL_ERROR: this.description="Error generico. Es posible que los datos de la fila no tenga el formato correcto"; break;
	            case Constants.SQL_DUPLICATE_ERROR: this.description="Error. Fila duplicada: la fila que se intenta insertar ya ha sido insertada con anterioridad"; break;
	            case Constants.SQL_ERR_PKDUPLICADA_VALORESDISTINTOS: this.description="Error. Fila duplicada: pero los valores que se quieren insertar son distintos a los existentes en la base de datos"; break;
				case Constants.SQL_PKNOFIND_ERROR: this.description="Error. No se encuentra fila relacionada: se intenta insertar una fila relacionada con otra que no existe"; break;
				case Constants.SQL_LONG_ERROR: this.description="Error. El campo que se intenta insertar excede el tamaño asignado en la tabla.";break;
				// Codes without a fixed text are shown as "ERROR :" plus the number, e.g. 942
				// gives "ERROR :942".
				default: this.description="ERROR :"+this.getCode();break;     
            }
        }
        return this.description;
    }

    /**
     * @return Código de resultado.
     */
    public int getCode() {
        // A Result built with the no-argument constructor reports 0, which is SQL_GENERAL_ERROR.
        return this.code;
    }
    /**
     * @param codigo
     */
    public void setCode(int codigo){
        this.code = codigo;
    }
	/**
	 * Devuelve el string relativo a la situación en el código
	 * @return Situación.
	 */
	public String getSituation() {
		return situation;
	}
	/**
	 * Fija la situación actual.
	 * @param situation
	 */
	public void setSituation(String situation) {
		this.situation = situation;
	}
	/**
	 * Fija la descripción para los errores
	 * @param descripcion
	 */
	public void setDescription(String descripcion){
		this.description=descripcion;
	}
}
