package nagios.DAO.oracle;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import nagios.DAO.DAOFactory;
import nagios.DAO.interfaces.AdmUserDAO;
import nagios.DAO.interfaces.CommandDAO;
import nagios.DAO.interfaces.Conexion;
import nagios.DAO.interfaces.ContactDAO;
import nagios.DAO.interfaces.ContactgroupDAO;
import nagios.DAO.interfaces.HostDAO;
import nagios.DAO.interfaces.HostgroupDAO;
import nagios.DAO.interfaces.PlatformDAO;
import nagios.DAO.interfaces.ServiceDAO;
import nagios.DAO.interfaces.ServicegroupDAO;
import nagios.DAO.interfaces.TimeperiodDAO;
import nagios.utilities.Constants;

import org.apache.log4j.Logger;

/**
 * Singleton holding one JDBC connection shared by every DAO it hands out. The DAOs fetch their
 * statements back through getInstance(), so they all run on that same connection.
 */
public class OracleDAOFactory extends DAOFactory implements Conexion
{
  private static Logger log = Logger.getLogger(OracleDAOFactory.class);
  
  private Connection conexion= null;
  private String driver= null;
  private String user= null;
  private String password= null;
  private String url= null;
  private static OracleDAOFactory ref;
  
  /**
   * Constructor. Hacemos privado el constructor para prevenir la creación de nuevas instancias.
   */
  private OracleDAOFactory(){}
  
  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized OracleDAOFactory getInstance()
  {
    if (ref == null)
    {
    	// Creamos el objeto en el primer acceso al Singleton
      ref = new OracleDAOFactory();
    }
    return ref;
  }
  
  /**
   * Proibimos el Clone de la Clase, devolviendo excepción.
   */
  @Override
  public Object clone()
      throws CloneNotSupportedException
    {
      // A clone would be a second instance with its own connection field.
      throw new CloneNotSupportedException();
    }
  
  /**
   * Creamos una nueva conexión.
   */
  public void createConnection(Object ds)
  {
    // ds is used only through toString(), as the JDBC driver class name. The user, password and
    // URL come from Constants. Class.forName loads the driver so DriverManager can find it. A
    // previous connection (one that failed isConnection) is closed before it is replaced. On
    // failure the error is only logged, and conexion may be left null.
    try
    {
      log.info("Creando conexion..." + ds) ;
      
      user= Constants.MYSQLUSER;
      password= Constants.MYSQLPASSWORD;
      url= Constants.MYSQLURL;
      log.info("Nos conectamos con user: " + user + " url " + url);          
      driver = ds.toString();
             
      Class.forName(driver);
      log.info("llega hasta aqui");
      if(conexion != null)
        this.closeConnection();
      conexion = DriverManager.getConnection(url, user, password);
      
     }
     catch(SQLException errSql)
     {
      log.error("Error al conectar: " + errSql.getLocalizedMessage());
     }
    catch (ClassNotFoundException e)
    {
      log.error("Error en la conexi\u00f3n a la base de datos");
      e.printStackTrace();
      
    }
     

  }
  
  /**
   * Keeps the current connection while isConnection() reports it usable; otherwise it tries to
   * open a new one. Returns null if that attempt failed. Synchronized, as are the DAO getters, so
   * that two threads cannot both find no connection and each open one.
   */
  public synchronized Object getConnection(Object ds)
  {
    if(!this.isConnection())
    	this.createConnection(ds);
    return conexion;
  }
  
  /**
   * Si existe, Cerramos la conexión.
   */
  public void closeConnection()
  {
        try
        {
          log.info("Cerrando conexion...");
          if(conexion != null && !conexion.isClosed())
          {
        	  conexion.close();
          }
        }
        catch(SQLException errSql)
        {
          log.error("Error al cerrar la conexion:" + errSql.getLocalizedMessage());
        }
        finally
        {
          // con ello evitamos tener una referencia no nula a una conexion cerrada.
          conexion = null;
        }
  }
  
  /**
   * Cerramos la conexion existente y nos volvemos a conectar.
   */
  public Object reConnect(Object ds)
  {
    this.closeConnection();
    return this.getConnection(ds);
  }
  
  public void setConnection(Object conn)
  {
    this.conexion= (Connection)conn;    
  }
  
  /**
   * A non-null connection counts as usable only if getCatalog() succeeds. Any SQLException returns
   * false, which makes callers open a new connection.
   */
  public boolean isConnection()
  {
	log.info("Comprobamos si hay ya una conexion...");
    if(conexion== null)
    {
      log.info("No existe. La creamos");
      return false;
    }
    else
    {
        try
        {
          conexion.getCatalog();
          log.info("Existe y está OK");
          return true;
        }
        catch(SQLException e)
        {
          log.info("Existe pero hay problemas para acceder a la bd: " + e);
          return false;
        }
    }
  }
  
  /**
   * @return Devueve un Objeto OracleAdmUserDAO.
   */
  public synchronized AdmUserDAO getAdmUserDAO()
  {
	// Each DAO getter makes sure the shared connection is open first, using the driver name from
	// Constants. The DAO is returned even if connecting failed.
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OracleAdmUserDAO();
  }
  
  /**
   * @return Devueve un Objeto OracleHostDAO.
   */
  public synchronized HostDAO getHostDAO()
  {
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OracleHostDAO();
  }
  
  /**
   * @return Devueve un Objeto OracleHostgroupDAO.
   */
  public synchronized HostgroupDAO getHostgroupDAO()
  {
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OracleHostgroupDAO();
  }
  
  /**
   * @return Devueve un Objeto OracleServiceDAO.
   */
  public synchronized ServiceDAO getServiceDAO()
  {
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OracleServiceDAO();
  }
  
  /**
   * @return Devueve un Objeto OracleContactDAO.
   */
  public synchronized ContactDAO getContactDAO()
  {
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OracleContactDAO();
  }
  
  /**
   * @return Devueve un Objeto OracleTimeperiodDAO.
   */
  public synchronized TimeperiodDAO getTimeperiodDAO()
  {
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OracleTimeperiodDAO();
  }
  
  /**
   * @return Devueve un Objeto OracleCommandDAO.
   */
  public synchronized CommandDAO getCommandDAO()
  {
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OracleCommandDAO();
  }
  
  /**
   * @return Devueve un Objeto OracleContactgroupDAO.
   */
  public synchronized ContactgroupDAO getContactgroupDAO()
  {
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OracleContactgroupDAO();
  }
  
  /**
   * @return Devueve un Objeto OracleServicegroupDAO.
   */
  public synchronized ServicegroupDAO getServicegroupDAO()
  {
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OracleServicegroupDAO();
  }
  
  /**
   * @return Devueve un Objeto OraclePlatformDAO.
   */
  public synchronized PlatformDAO getPlatformDAO() 
  {
	if(!this.isConnection())
        this.createConnection(Constants.MYSQLDRIVER);
      return new OraclePlatformDAO();
  }
  
  /**
   * @return Devueve un Objeto Statement.
   */
  protected Statement getStatement(Connection con)throws SQLException
  {
      // A null argument falls back to the shared connection.
      Connection conn= (con==null)?conexion:con;
      Statement stmt= null;
      try 
      {
          stmt= conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      }
      catch(SQLException errSQL)
      {
    	  log.error("-----------------------------------------------------------");
          log.error("Error");
          log.error(errSQL.getLocalizedMessage());
          log.error("-----------------------------------------------------------");
          throw errSQL;
      }
      return stmt;
  }
  
  /**
   * @return Devueve un Objeto Statement.
   */
  protected Statement getStatement() throws SQLException
  {
		return this.getStatement(conexion);
  }
  
  /**
   * @return Devueve un Objeto PreparedStatement desplazable sobre la conexion actual.
   */
  protected PreparedStatement getPreparedStatement(String sql) throws SQLException
  {
      // The statement is scrollable so callers can use last() and beforeFirst() to count rows, as
      // findCommand does. Throws NullPointerException if no connection was ever opened;
      // OracleCommandDAO catches this as a generic Exception and only logs it.
      return conexion.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
  }
  
  /**
   * @return Devuelve el numero de registros afectados por la query.
   */
  protected int ejecutaActualizacion(String query, Connection con) throws SQLException
  {
      // executeUpdate either overwrites this value or throws, so -1 is never returned.
      int result= -1;
      Connection conn= (con==null)?conexion:con;
      Statement stmt= null;
          try
          {
              stmt= conn.createStatement();
              result= stmt.executeUpdate(query);
              log.debug("Ejecutamos la query '" + query + "' , que afecta a " + result + " registros");
              
          }
          catch(SQLException errSQL)
          {
        	  log.error("-----------------------------------------------------------");
              log.error("Error en la query " + query);
              log.error(errSQL.getLocalizedMessage());
              log.error("-----------------------------------------------------------");
              throw errSQL;
          }
          finally
            {
                try
                {
                    if(stmt != null)
                        stmt.close();
                }
                catch(Exception e)
                {	
                	log.error(e.getLocalizedMessage());
                }
            }
      return result;
  }
  
  /**
   * @return Devuelve el numero de registros afectados por la query.
   */
  protected int ejecutaActualizacion(String query) throws SQLException
  {
      return this.ejecutaActualizacion(query, conexion);
  }

}
