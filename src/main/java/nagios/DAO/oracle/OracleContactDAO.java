/*
 * Stores contacts in two tables. na_contacts holds one row per contact with its main columns.
 * na_contattrs holds one row per contact attribute, keyed by contact id and typename, with a value
 * and an override flag. Inserts and updates handle each contact in its own transaction: the main
 * row is written first, then the attribute rows one by one, and the first non-OK Result stops the
 * chain and leads to ROLLBACK instead of COMMIT. Searches collect matching ids from the attribute
 * table, then read full rows from the main table. Template names are turned into contact ids
 * through findTemplate before anything is written.
 */
package nagios.DAO.oracle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import nagios.ConfigurationObjects.ContactTO;
import nagios.DAO.interfaces.ContactDAO;
import nagios.utilities.Constants;
import nagios.utilities.Result;
import nagios.utilities.Trait;
import nagios.utilities.Utilities;

import org.apache.log4j.Logger;

/**
 * Implements ContactDAO with no instance state: every method works only from its arguments and
 * from statements obtained through the shared OracleDAOFactory instance.
 */
public class OracleContactDAO implements ContactDAO {

    /**
     * Para mostrar los mensajes.
     */
    private static Logger log = Logger.getLogger(OracleContactDAO.class);

    /**
     * Prepara la sentencia sobre la conexión compartida con sus valores como parámetros, en orden.
     * Cada valor se pasa como texto, el mismo que antes se escribía entre comillas en la sentencia.
     */
    private static PreparedStatement prepara(StringBuffer query, Object... valores) throws SQLException {
        // Callers open a transaction, run their data statements and end with COMMIT or ROLLBACK on
        // statements obtained separately, so they depend on the factory giving all of them the
        // same connection.
        PreparedStatement stmt = OracleDAOFactory.getInstance().getPreparedStatement(query.toString());
        // Placeholders are numbered from 1, so value i goes to parameter i + 1, and values must be
        // passed in the same order as the ? marks appear in the query text. String.valueOf turns a
        // null value into the text null rather than SQL NULL, which is why callers pass "" for
        // missing fields. With no values, as in the delete-all query, the loop does nothing.
        for(int i = 0; i < valores.length; i++)
            stmt.setString(i + 1, String.valueOf(valores[i]));
        return stmt;
    }

    /**
     * Actualiza la información de un contacto en la base de datos Oracle.
     * @param to Objetos con los datos necesarios para poder actualizar el registro.
     * @return devuelve el resultado de la actualizacion del contacto en Oracle.
     */
    public Result[] updateContact(ContactTO[] to) {
        /*Variables que se usan en el método*/
        Result[] updates = new Result[to.length];
        // Contact id of the resolved template. It is reset to null at the start of each pass, so
        // one contact's template never carries over to the next.
        Trait id_template = null;
        ContactTO[] aux = null;

        /*Variables relacionadas con la consulta del método*/
        Statement stmt = null;
        StringBuffer query = null;
        // Row count returned by the last executeUpdate; a value above 0 means the statement
        // touched at least one row.
        int num = 0;
        // Transaction control commands, each run on a fresh Statement that is closed right after.
        // Any transaction therefore has to live on the connection rather than on a statement
        // object.
        String transaction = "SET TRANSACTION", commit = "COMMIT",
               rollback = "ROLLBACK";

        // Each contact gets its own transaction and its own Result at the same index of updates. A
        // failure in one contact does not stop the loop for the others.
        for(int i = 0; ((i < to.length)); i++) {

            /** Establecer la transacción */
            try {

                // An error from SET TRANSACTION is stored in updates[i], but the template step or
                // the UPDATE step below assigns a new Result to the same slot.
                stmt = OracleDAOFactory.getInstance().getStatement();
                try {
                    log.debug("SET TRANSACTION");
                    stmt.execute(transaction);
                }catch(SQLException errSQL) {
                    updates[i] = new Result(errSQL.getErrorCode());
                    log.error("-----------------------------------------------------------");
                    log.error("Error en SET TRANSACTION");
                    log.error(errSQL.getLocalizedMessage());
                    log.error("errorCODE >  " + errSQL.getErrorCode());
                    log.error("-----------------------------------------------------------");
                }
            }catch(SQLException errSQL) {
                log.error("Error SQL: " + errSQL.getLocalizedMessage());
            }
            catch(Exception e) {
                log.error("Error generico: " + e);
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }

            /** -------------------------------------*/

            ContactTO contact = to[i];

            /** Se busca el id de la plantilla si es que tiene */
            id_template = null;
            // The template is looked up only when it is present, non-empty and does not already
            // start with cont_, the prefix insertContact gives to generated ids. Otherwise
            // id_template stays null: the template column is written as an empty string and the
            // plantilla attribute is left untouched.
            if(contact.getTemplate() != null &&
               !contact.getTemplate().getValue().toString().equals("")  &&
                    (contact.getTemplate().getValue().toString().indexOf("cont_") !=  0)) {
                // The filter carries only the name, so the template value must equal the name
                // column of exactly one na_contacts row for its id_contact to be used.
                ContactTO filter= new ContactTO();
                filter.setName(contact.getTemplate());
                aux = findTemplate(filter);

                // Zero matches and several matches are both failures. The contact gets
                // OPERATION_FAILURE, and continue skips the UPDATE, the attribute updates and the
                // COMMIT or ROLLBACK step for this contact.
                if(aux == null || aux.length != 1) {
                    log.error("No se encontr\u00f3 la plantilla o se encontr\u00f3 duplicada");
                    /*El result devuelto contiene toda la información necesaria acerca del error producido.*/
                    updates[i] = new Result(Constants.OPERATION_FAILURE);
                    updates[i].setDescription("Error al identificar la plantilla");
                    updates[i].setSituation("Error en la inserci\u00f3n del contacto " +
                                                contact.getId_Contact()+". ");
                    continue;
                }

                // The single match supplies the id stored in the template column and later in the
                // plantilla attribute.
                if(aux != null)
                    id_template = aux[0].getId_Contact();
            }

            /*Creamos la query de actualización.*/
            query = new StringBuffer("UPDATE na_contacts ");
            // SET and WHERE are built separately and joined at the end. valores collects bound
            // values in the exact order of the ? marks: contname, name, template, alias, platform,
            // then id_contact.
            StringBuffer set = new StringBuffer("SET "),
                         where = new StringBuffer("WHERE (");
            ArrayList<Object> valores = new ArrayList<Object>();
            /*La tabla tiene una estructura muy sencilla.*/

            /*----------------------------------------------------------
            | template   | contname   | alias   |   platform   | name   |
            ------------------------------------------------------------*/
            set.append("contname = ?, ");
            // A null field is written as an empty string, so this UPDATE clears that column
            // instead of keeping its stored value, unlike the attribute updates below, which skip
            // null fields.
            valores.add(contact.getContact_name() != null ? contact.getContact_name().getValue() : "");

            set.append("name = ?, ");
            valores.add(contact.getName() != null ? contact.getName().getValue() : "");

            set.append("template = ?, ");
            valores.add(id_template != null ? id_template.getValue() : "");

            set.append("alias = ?, ");
            valores.add(contact.getAlias() != null ? contact.getAlias().getValue() : "");

            set.append("platform = ? ");
            valores.add(contact.getPlatform() != null ? contact.getPlatform().getValue() : "");

            where.append("id_contact = ?) ");
            // The id is dereferenced without a null check, so every contact passed in must carry
            // its id.
            valores.add(contact.getId_Contact().getValue());

            // The finished text reads UPDATE na_contacts SET contname = ?, name = ?, template = ?,
            // alias = ?, platform = ? WHERE (id_contact = ?).
            query.append(set).append(where);

            log.debug(query);

            /** Ahora actualizamos */
            try {

                // stmt is pointed at the prepared statement so that the shared finally block below
                // closes it.
                PreparedStatement pstmt = prepara(query, valores.toArray());
                stmt = pstmt;
                try {
                    log.debug("Actualizamos el contacto " + contact.getId_Contact().getValue());
                    // A count of 0 means no na_contacts row has this id. It is reported as
                    // SQL_GENERAL_ERROR, which also blocks every attribute update and leads to
                    // ROLLBACK.
                    num = pstmt.executeUpdate();
                    if(num > 0){
                        log.debug("Actualizaci\u00f3n OK");
                        updates[i] = new Result(Constants.SQL_OK);
                    }
                    else{
                        log.debug("Actualizaci\u00f3n fallida");
                        updates[i] = new Result(Constants.SQL_GENERAL_ERROR);
                    }
                }catch(SQLException errSQL) {
                    // The driver's error code becomes this contact's Result code. The situation
                    // text names the contact by its contact_name value.
                    updates[i] = new Result(errSQL.getErrorCode());
                    updates[i].setSituation("Error en la actualizaci\u00f3n del Contacto " +
                                            contact.getContact_name().getValue()+". ");
                    log.error("-----------------------------------------------------------");
                    log.error("Error al Actualizar la fila ");
                    log.error(errSQL.getLocalizedMessage());
                    log.error("errorCODE >  " + errSQL.getErrorCode());
                    log.error("query >  " + query);
                    log.error("valores >  ");
                    log.error("-----------------------------------------------------------");
                }
            }catch(SQLException errSQL) {
                log.error("Error SQL: " + errSQL.getLocalizedMessage());
            }
            catch(Exception e) {
                log.error("Error generico: " + e);
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }

            /** ------------------------------------------ */

            /*Si no ha habido error se continua con el update de los atributos*/

            if(updates[i].getCode()==Constants.SQL_OK && contact.getPlatform() != null) {
                // platform, name, contact_name and alias are kept both as na_contacts columns and
                // as attribute rows, so both copies change in the same transaction. The cast
                // requires the id value to be a String at run time.
                updates[i] = updateTrait("plataforma",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getPlatform());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getRegister() != null) {
                updates[i] = updateTrait("register",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getRegister());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getName() != null) {
                updates[i] = updateTrait("name",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getName());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getContact_name() != null) {
                updates[i] = updateTrait("contact_name",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getContact_name());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getAlias() != null) {
                updates[i] = updateTrait("alias",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getAlias());
            }

            // The plantilla attribute receives the resolved template id, not the template name
            // given by the caller.
            if(updates[i].getCode()==Constants.SQL_OK && id_template != null) {
                updates[i] = updateTrait("plantilla",
                                         (String) contact.getId_Contact().getValue(),
                                         id_template);
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getHost_notification_period() != null) {
                updates[i] = updateTrait("host_notification_period",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getHost_notification_period());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getService_notification_period() != null) {
                updates[i] = updateTrait("service_notification_period",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getService_notification_period());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getHost_notification_options() != null) {
                updates[i] = updateTrait("host_notification_options",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getHost_notification_options());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getService_notification_options() != null) {
                updates[i] = updateTrait("service_notification_options",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getService_notification_options());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getHost_notification_commands() != null) {
                updates[i] = updateTrait("host_notification_commands",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getHost_notification_commands());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getService_notification_commands() != null) {
                updates[i] = updateTrait("service_notification_commands",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getService_notification_commands());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getEmail() != null) {
                updates[i] = updateTrait("email",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getEmail());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getPager() != null) {
                updates[i] = updateTrait("pager",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getPager());
            }

            if(updates[i].getCode()==Constants.SQL_OK && contact.getAddressx() != null) {
                updates[i] = updateTrait("addressx",
                                         (String) contact.getId_Contact().getValue(),
                                         contact.getAddressx());
            }

            /** Commit o rollback */
            try {
                // COMMIT is sent only when the final Result of the chain is SQL_OK, meaning the
                // main row and every attempted attribute update succeeded. Otherwise ROLLBACK is
                // sent. If either command fails, its error code replaces the contact's Result.
                stmt = OracleDAOFactory.getInstance().getStatement();
                try {
                    if(updates[i].getCode() == Constants.SQL_OK) {
                        log.debug("COMMIT");
                        stmt.execute(commit);
                    }
                    else {
                        log.debug("ROLLBACK");
                        stmt.execute(rollback);
                    }

                }catch(SQLException errSQL) {
                    updates[i] = new Result(errSQL.getErrorCode());
                    log.error("-----------------------------------------------------------");
                    log.error("Error");
                    log.error(errSQL.getLocalizedMessage());
                    log.error("errorCODE >  " + errSQL.getErrorCode());
                    log.error("-----------------------------------------------------------");
                }
            }catch(SQLException errSQL) {
                log.error("Error SQL: " + errSQL.getLocalizedMessage());
            }
            catch(Exception e) {
                log.error("Error generico: " + e);
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }

            /** ----------------------*/
        }
        /*Se devuelve los resultados de la actualización de todos y cada uno de los contactos*/
        return updates;
    }

    /**
     * Borra un contacto de la base de datos Oracle.
     * @param to Objeto con los datos del contacto a borrar.
     * @return devuelve el resultado del borrado.
     */
    public Result[] deleteContact(ContactTO[] to) {
        /*Variables usadas por el método*/
        Result[] eliminations = null;

        /*Variables relacionadas con la query del método*/
        PreparedStatement stmt = null;
        StringBuffer query = null;
        StringBuffer where = null;

        int num = 0;

        // A non-null array deletes one contact per element by id and returns one Result per
        // element in the same order; an empty array deletes nothing and returns an empty array. A
        // null argument falls through to deleting every row of na_contacts and returns a single
        // Result.
        if(to != null) {
            eliminations = new Result[to.length];
            for(int i = 0; i < to.length; i++) {
                /** Usando el id del contacto borramos el contacto de na_contacts*/
                query = new StringBuffer("DELETE FROM na_contacts ");
                where = new StringBuffer("WHERE ");

                where.append("id_contact = ?");

                // The text is the same on every pass, DELETE FROM na_contacts WHERE id_contact =
                // ?; only the bound id changes.
                query.append(where);

                log.debug(query);

                /** La query final es DELETE FROM na_contacts WHERE id_contact = ...*/

                try {
                    // The contact id is the only bound value, so getId_Contact() must be non-null
                    // for every element.
                    stmt = prepara(query, to[i].getId_Contact().getValue());
                    try {
                        log.debug("Borramos el Contacto " + to[i].getId_Contact().getValue());
                        num = stmt.executeUpdate();
                        // A count of 0 means no contact had this id and is reported as
                        // SQL_GENERAL_ERROR, not as success. No transaction commands are sent
                        // here, so each DELETE follows whatever commit mode the shared connection
                        // has.
                        if(num > 0) {
                            log.debug("Borrado OK");
                            eliminations[i] = new Result(Constants.SQL_OK);
                        }
                        else {
                            log.debug("Borrado fallido");
                            eliminations[i] = new Result(Constants.SQL_GENERAL_ERROR);
                        }
                    }catch(SQLException errSQL) {
                        // On an SQL error the driver's code becomes this element's Result, and the
                        // situation text uses the contact_name value, so that field must be
                        // non-null as well.
                        eliminations[i] = new Result(errSQL.getErrorCode());
                        eliminations[i].setSituation("Error en el borrado del contacto " +
                                                to[i].getContact_name().getValue()+". ");
                        log.error("-----------------------------------------------------------");
                        log.error("Error al borrar la fila " + (i + 1));
                        log.error(errSQL.getLocalizedMessage());
                        log.error("errorCODE >  " + errSQL.getErrorCode());
                        log.error("query >  " + query);
                        log.error("valores >  "+to[i].getContact_name().getValue());
                        log.error("-----------------------------------------------------------");
                    }

                }catch(SQLException errSQL) {
                    log.error("Error SQL: " + errSQL.getLocalizedMessage());
                }
                catch(Exception e) {
                    log.error("Error generico: " + e);
                }finally {
                    try {
                        if(stmt != null)
                            stmt.close();
                    }catch(Exception e) {
                        log.error(e.getLocalizedMessage());
                    }
                }
            }
            return eliminations;
        }
        /** No se proporciona ningún contacto: se borran todos */

        eliminations = new Result[1];
        // With no contacts given, every row of na_contacts is removed. An already empty table
        // gives a count of 0, which is reported as SQL_GENERAL_ERROR in eliminations[0].
        query = new StringBuffer("DELETE FROM na_contacts");
        log.debug(query);
        try {
            // prepara is called with no values, so no parameters are bound.
            stmt = prepara(query);
            try {
                log.debug("Borramos todos los contactos");
                num = stmt.executeUpdate();
                if(num > 0) {
                    log.debug("Borrado OK");
                    eliminations[0] = new Result(Constants.SQL_OK);
                }
                else {
                    log.debug("Borrado fallido");
                    eliminations[0] = new Result(Constants.SQL_GENERAL_ERROR);
                }
            }catch(SQLException errSQL) {
                eliminations[0] = new Result(errSQL.getErrorCode());
                eliminations[0].setSituation("Error en el borrado de todos los contactos. ");
                log.error("-----------------------------------------------------------");
                log.error("Error al borrar todas las filas");
                log.error(errSQL.getLocalizedMessage());
                log.error("query >  " + query);
                log.error("-----------------------------------------------------------");
            }
        }catch(SQLException errSQL) {
            log.error("Error SQL: " + errSQL.getLocalizedMessage());
        }
        catch(Exception e) {
            log.error("Error generico: " + e);
        }finally {
            try {
                if(stmt != null)
                    stmt.close();
            }catch(Exception e) {
                log.error(e.getLocalizedMessage());
            }
        }

        return eliminations;

    }

    /**
     * Devuelve el resultado de la búsqueda del contacto en las tablas de la base de datos Oracle.
     * @param to Objeto con los datos para realizar la consulta.
     * @return devuelve todos los contactos que coinciden con los parámetros introducidos.
     */
    public ContactTO[] findContact(ContactTO to) {
        /*Datos usados en el método.*/
        ContactTO[] result = null;
        ContactTO contact = null;
        Trait[] groups = null;
        Trait Attr = null;

        /*Variables relacionadas con la consulta*/
        ResultSet rs = null;
        PreparedStatement stmt = null;
        StringBuffer query = null;
        StringBuffer where = null;
        StringBuffer groupBy = null;
        StringBuffer orderBy = null;
        // Collects bound values in placeholder order for the first query. A fresh list replaces it
        // before the second query.
        ArrayList<Object> valores = new ArrayList<Object>();

        /*Primero se busca en la tabla de traits el id de los contactos que cumplen el filtro*/

        if(to != null) {

            // The first phase runs only when a filter object is given. It reads ids from the
            // attribute table, where each row has one typename and one value, and GROUP BY
            // id_contact collapses several matching rows of one contact into a single id.
            query = new StringBuffer("SELECT id_contact FROM na_contattrs ");
            where = new StringBuffer("");
            groupBy = new StringBuffer("GROUP BY id_contact ");
            // Records whether the clause has already been opened with WHERE (; this decides
            // whether the next condition opens it or chains a new id_contact IN subquery.
            boolean hayWhere = false;

            // Requested groups are joined with OR, so a contact matches if any of its
            // contactgroups rows equals any requested group. For example, groups g1 and g2 give
            // WHERE ((typename = 'contactgroups' AND value = ?) OR (typename = 'contactgroups' AND
            // value = ?) .
            if(to.getContactgroups() != null) {
                where.append("WHERE (");
                hayWhere = true;
                groups = to.getContactgroups();
                boolean hayOr = false;
                for(int i = 0; (i < groups.length); i++) {
                    if(hayOr)
                        where.append("OR ");
                    where.append("(typename = 'contactgroups' AND ");
                    where.append("value = ?) ");
                    valores.add(groups[i].getValue());
                    hayOr = true;
                }

            }
            /*Cada condición más se busca en otra fila del mismo contacto: una fila tiene un solo typename*/
            if(to.getEmail() != null) {
                // A row holds only one typename, so a second condition cannot be ANDed onto the
                // same row. The ") AND id_contact IN (SELECT ..." step closes the current group
                // and requires the same id in another row. Groups g1 plus email e give WHERE
                // ((typename = 'contactgroups' AND value = ?) ) AND id_contact IN (SELECT
                // id_contact FROM na_contattrs WHERE typename = 'email' AND value = ? ) GROUP BY
                // id_contact.
                if(hayWhere)
                    where.append(") AND id_contact IN (SELECT id_contact FROM na_contattrs WHERE ");
                else {
                    where.append("WHERE (");
                    hayWhere = true;
                }
                where.append("typename = 'email' AND ");
                where.append("value = ? ");
                valores.add(to.getEmail().getValue());
            }
            // A contact name that contains % is matched with LIKE, so web% finds every
            // contact_name starting with web. Without %, the next block uses plain equality;
            // exactly one of the two blocks runs for a non-null name.
            if(to.getContact_name() != null &&
               to.getContact_name().getValue().toString().indexOf("%") >= 0) {
                if(hayWhere)
                    where.append(") AND id_contact IN (SELECT id_contact FROM na_contattrs WHERE ");
                else {
                    where.append("WHERE (");
                    hayWhere = true;
                }
                where.append("typename = 'contact_name' AND ");
                where.append("value LIKE ? ");
                valores.add(to.getContact_name().getValue());
            }
            if(to.getContact_name() != null &&
               to.getContact_name().getValue().toString().indexOf("%") < 0) {
                if(hayWhere)
                    where.append(") AND id_contact IN (SELECT id_contact FROM na_contattrs WHERE ");
                else {
                    where.append("WHERE (");
                    hayWhere = true;
                }
                where.append("typename = 'contact_name' AND ");
                where.append("value = ? ");
                valores.add(to.getContact_name().getValue());
            }
            if(to.getName() != null) {
                if(hayWhere)
                    where.append(") AND id_contact IN (SELECT id_contact FROM na_contattrs WHERE ");
                else {
                    where.append("WHERE (");
                    hayWhere = true;
                }
                where.append("typename = 'name' AND ");
                where.append("value = ? ");
                valores.add(to.getName().getValue());
            }

            // This filters on the id_contact attribute row that insertContact writes, not on the
            // na_contacts column.
            if(to.getId_Contact() != null) {
                if(hayWhere)
                    where.append(") AND id_contact IN (SELECT id_contact FROM na_contattrs WHERE ");
                else {
                    where.append("WHERE (");
                    hayWhere = true;
                }
                where.append("typename = 'id_contact' AND ");
                where.append("value = ? ");
                valores.add(to.getId_Contact().getValue());
            }

            // The closing parenthesis balances the last WHERE ( or IN ( that was opened. With no
            // filter set nothing is opened and no WHERE is added, so every id in the attribute
            // table is selected.
            if(hayWhere)
                where.append(") ");
            query.append(where).append(groupBy);

            log.debug(query);
            /**Efectuanos la consulta.*/

            try {
                // Values bind in the order the conditions were appended: groups first, then email,
                // contact name, name and id.
                stmt = prepara(query, valores.toArray());
                rs = stmt.executeQuery();
                // last() followed by getRow() gives the row count used to size the array. This
                // needs a scrollable result set from the factory. beforeFirst() rewinds so that
                // the loop starts at the first row.
                rs.last();
                int numRows = rs.getRow();

                /*Se guardan los ids de los contactos encontrados.*/
                if(numRows > 0) {
                    result = new ContactTO[numRows];
                    rs.beforeFirst();

                    while(rs.next()) {
                        contact = new ContactTO();
                        Attr = new Trait(rs.getString(1));
                        contact.setId_Contact(Attr);

                        // getRow() is 1-based, so row 1 goes to index 0. The array holds ContactTO
                        // objects carrying only an id, which the second phase uses as its id list.
                        result[rs.getRow() - 1] = contact;
                    }
                }
            }catch(SQLException errSQL) {
                log.error("-----------------------------------------------------------");
                log.error("Error en la query " + query);
                log.error(errSQL.getLocalizedMessage());
                log.error("-----------------------------------------------------------");
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }
        }

    /*********************************************************************/

        if(to == null || result != null) {

            /** Utilizaremos los ids para hacer las demás búsquedas. */
            /** Creamos la query que se usará para buscar en na_contacts.*/

            query = new StringBuffer("SELECT template,contname,alias,platform,name,id_contact FROM na_contacts ");
            where = new StringBuffer("WHERE (contname != '' ");
            // The second phase reads full rows either for the ids found in phase one, or for every
            // contact when no filter was given. Rows are ordered by contname, so the returned
            // array follows that order rather than the phase-one order.
            orderBy = new StringBuffer("ORDER BY contname");
            valores = new ArrayList<Object>();

            // Each id from phase one adds an OR branch. Two ids give WHERE (contname != '' AND
            // (id_contact = ? OR id_contact = ? )) ORDER BY contname.
            if(result != null){
                where.append("AND (");

                boolean hayOr = false;

                for(int i = 0; i < result.length; i++){
                    if (hayOr)
                        where.append("OR ");
                    where.append("id_contact = ? ");
                    valores.add(result[i].getId_Contact().getValue());

                    hayOr = true;
                }
                where.append(")");
            }

            where.append(") ");

            query.append(where).append(orderBy);

            log.debug(query);

            /**Efectuanos la consulta.*/
            try {
                // The ids are bound in the same order their id_contact = ? branches were appended.
                stmt = prepara(query, valores.toArray());
                rs = stmt.executeQuery();
                rs.last();
                int numRows = rs.getRow();

                if(numRows > 0) {
                    // The array is allocated anew for the rows found, replacing the phase-one
                    // objects. The SELECT column order fixes the getString indexes below: name is
                    // column 5 and id_contact is column 6.
                    result = new ContactTO[numRows];
                    rs.beforeFirst();
                    while(rs.next()) {
                        contact = new ContactTO();

                        Attr = new Trait(rs.getString(1));
                        contact.setTemplate(Attr);
                        Attr = new Trait(rs.getString(2));
                        contact.setContact_name(Attr);
                        Attr = new Trait(rs.getString(3));
                        contact.setAlias(Attr);
                        Attr = new Trait(rs.getString(4));
                        contact.setPlatform(Attr);
                        Attr = new Trait(rs.getString(5));
                        contact.setName(Attr);
                        Attr = new Trait(rs.getString(6));
                        contact.setId_Contact(Attr);

                        result[rs.getRow() - 1] = contact;
                    }
                }
            }catch(SQLException errSQL) {
                log.error("-----------------------------------------------------------");
                log.error("Error en la query " + query);
                log.error(errSQL.getLocalizedMessage());
                log.error("-----------------------------------------------------------");
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }
        }
        // A filter that matched no ids returns null, because phase two only runs with no filter or
        // with ids found. A call without a filter also returns null when no row passes contname !=
        // ''. If phase two finds no row for ids found in phase one, those id-only objects are
        // returned as they are.
        return result;
    }

    /**
     * Inserta los contactos en la base de datos Oracle.
     * @param to Array de objetos con los datos para insertar.
     * @return Array de Result con el resultado de cada inserción.
     */
    public Result[] insertContact(ContactTO[] to) {
        /*Datos usados en el método*/
        ContactTO contact = null;
        Trait id_template = null;
        ContactTO[] aux = null;

        // One Result per input contact, in the same order. The argument must be non-null because
        // its length is read first.
        Result[] insertions = new Result[to.length];

        /*Variables relacionadas con la query*/
        Statement stmt = null;
        ResultSet rs = null;
        StringBuffer query = null;
        StringBuffer values = null;
        int num = 0, numRows = 0;
        String transaction = "SET TRANSACTION", commit = "COMMIT",
               rollback = "ROLLBACK";

        /** Se coge cada contacto y se inserta en na_contacts y sus traits en na_contattrs.*/
        for(int i = 0; ((i < to.length)); i++) {

            /** Establecer la transacción */
            try {

                // As in updateContact, an error here is stored in insertions[i] but is replaced by
                // the Result of a later step.
                stmt = OracleDAOFactory.getInstance().getStatement();
                try {
                    log.debug("SET TRANSACTION");
                    stmt.execute(transaction);
                }catch(SQLException errSQL) {
                    insertions[i] = new Result(errSQL.getErrorCode());
                    log.error("-----------------------------------------------------------");
                    log.error("Error en SET TRANSACTION");
                    log.error(errSQL.getLocalizedMessage());
                    log.error("errorCODE >  " + errSQL.getErrorCode());
                    log.error("-----------------------------------------------------------");
                }
            }catch(SQLException errSQL) {
                log.error("Error SQL: " + errSQL.getLocalizedMessage());
            }
            catch(Exception e) {
                log.error("Error generico: " + e);
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }

            /** ----------------------------------------*/

            /** Obtenemos el contacto */
            contact = to[i];

            /** Creamos una query para que actualice su lista y así obtener el número para
                introducir el contacto. */

            query = new StringBuffer("UPDATE na_contseq SET id=LAST_INSERT_ID(id+1)");
            // The counter row in na_contseq is raised by one, and LAST_INSERT_ID(expr) keeps the
            // new value for the current connection. The SELECT below must therefore run next, on
            // the same shared connection, to read that value back.
            log.debug(query);
            try {
                stmt = OracleDAOFactory.getInstance().getStatement();
                num = stmt.executeUpdate(query.toString());
                // A negative count ends the whole call with null and drops the Results already
                // gathered; contacts handled earlier in the loop have already received their
                // COMMIT or ROLLBACK.
                if(num < 0){
                    log.debug("Se ha producido un error al obtener la secuencia.");
                    return null;
                }
            }catch(SQLException errSQL) {
                log.error("-----------------------------------------------------------");
                log.error("Error en la query " + query);
                log.error(errSQL.getLocalizedMessage());
                log.error("-----------------------------------------------------------");
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }

            /** Ahora obtenemos el id de contacto */
            query = new StringBuffer("SELECT LAST_INSERT_ID()");
            log.debug(query);
            try {
                stmt = OracleDAOFactory.getInstance().getStatement();
                rs = stmt.executeQuery(query.toString());
                // The id is set only when exactly one row comes back; otherwise the contact keeps
                // whatever id it arrived with. The number gets the prefix cont_, so a counter
                // value of 42 gives cont_42, the same prefix the template checks use to tell an id
                // from a name.
                rs.last();
                numRows = rs.getRow();

                rs.beforeFirst();
                rs.next();
                // coge el id que acaba de insertarse

                if(numRows == 1)
                    contact.setId_Contact(new Trait("cont_" + rs.getString(1)));
            }catch(SQLException errSQL) {
                log.error("-----------------------------------------------------------");
                log.error("Error en la query " + query);
                log.error(errSQL.getLocalizedMessage());
                log.error("-----------------------------------------------------------");
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }

            /*Buscamos el id_contact de su plantilla*/
            id_template = null;
            // Same rule as in updateContact. A template already in the cont_ form is not looked up
            // and id_template stays null, so both the template column and the plantilla attribute
            // get an empty value.
            if(contact.getTemplate() != null && !contact.getTemplate().getValue().toString().equals("") &&
               (contact.getTemplate().getValue().toString().indexOf("cont_") !=  0)) {
                log.debug("Se busca el identificador de la plantilla");
                ContactTO filter = new ContactTO();
                filter.setName(contact.getTemplate());
                aux = findTemplate(filter);

                // A failed lookup skips the INSERT, the attribute rows and COMMIT or ROLLBACK for
                // this contact. The counter in na_contseq has already been advanced by then.
                if(aux == null || aux.length != 1) {
                    log.error("No se encontr\u00f3 la plantilla o se encontr\u00f3 duplicada");
                    /*El result devuelto contiene toda la información necesaria acerca del error producido.*/
                    insertions[i] = new Result(Constants.OPERATION_FAILURE);
                    insertions[i].setDescription("Error al identificar la plantilla");
                    insertions[i].setSituation("Error en la inserci\u00f3n del contacto " +
                                                contact.getId_Contact()+". ");
                    continue;
                }

                if(aux != null)
                    id_template = aux[0].getId_Contact();
            }

            /*Crear la query que se usará para insertar los datos en la tabla*/
            query = new StringBuffer("INSERT INTO na_contacts (template,contname,alias,platform,name,id_contact) ");
            values = new StringBuffer("VALUES(");
            // Bound values follow the column list: template id, contact_name, alias, platform,
            // name, id_contact. Null fields become empty strings.
            ArrayList<Object> valores = new ArrayList<Object>();

            values.append("?, ");
            if(id_template != null)
                log.debug("en id_template hay: "+id_template.getValue());
            valores.add(id_template != null ? id_template.getValue() : "");

            values.append("?, ");
            valores.add(contact.getContact_name() != null ? contact.getContact_name().getValue() : "");

            values.append("?, ");
            valores.add(contact.getAlias() != null ? contact.getAlias().getValue() : "");

            values.append("?, ");
            valores.add(contact.getPlatform() != null ? contact.getPlatform().getValue() : "");

            values.append("?, ");
            valores.add(contact.getName() != null ? contact.getName().getValue() : "");

            values.append("?) ");
            // The generated id is bound last. It is also the id_contact of every attribute row
            // inserted below.
            valores.add(contact.getId_Contact().getValue());

            query.append(values);

            log.debug(query);

            /* Intentamos insertar */
            try {

                PreparedStatement pstmt = prepara(query, valores.toArray());
                // stmt is pointed at the prepared statement so that the shared finally block
                // closes it.
                stmt = pstmt;
                /* Ejecutamos la query*/
                try {
                    log.debug("Insertamos el Contacto " + contact.getId_Contact().getValue());
                    num = pstmt.executeUpdate();
                    // A count above 0 means the main row was written; only then does the attribute
                    // chain start.
                    if(num > 0) {
                        log.debug("Insercion OK");
                        insertions[i] = new Result(Constants.SQL_OK);
                    }
                    else {
                        log.debug("Insercion fallida");
                        insertions[i] = new Result(Constants.SQL_GENERAL_ERROR);
                    }
                }catch(SQLException errSQL) {
                    insertions[i] = new Result(errSQL.getErrorCode());
                    insertions[i].setSituation("Error en la inserci\u00f3n del contacto " +
                                                contact.getId_Contact()+". ");
                    log.error("-----------------------------------------------------------");
                    log.error("Error al insertar la fila " + (i + 1));
                    log.error(errSQL.getLocalizedMessage());
                    log.error("errorCODE >  " + errSQL.getErrorCode());
                    log.error("query >  " + query);
                    log.error("valores >  "+contact.getContact_name().getValue());
                    log.error("-----------------------------------------------------------");
                }
            }catch(SQLException errSQL) {
                log.error("Error SQL: " + errSQL.getLocalizedMessage());
            }
            catch(Exception e) {
                log.error("Error generico: " + e);
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }

            /** ----------------------------------------------------*/
            /*Si la inserción en na_contacts es correcta se insertan los traits*/
            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("id_contact",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getId_Contact());

            // Unlike updateContact, every attribute is inserted whether its field is null or not,
            // starting with the id_contact attribute. Null fields become rows with an empty value
            // and ovrd '0', so later updateTrait calls find a row to change. The first non-OK
            // Result stops the chain, and the contact then gets ROLLBACK.
            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("contact_name",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getContact_name());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("alias",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getAlias());

            // plantilla receives the resolved template id, or null when there is none, which
            // insertarTrait stores as an empty value.
            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("plantilla",
                                              (String) contact.getId_Contact().getValue(),
                                              id_template);

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("plataforma",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getPlatform());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("register",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getRegister());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("name",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getName());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("host_notification_period",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getHost_notification_period());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("service_notification_period",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getService_notification_period());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("host_notification_options",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getHost_notification_options());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("service_notification_options",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getService_notification_options());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("host_notification_commands",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getHost_notification_commands());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("service_notification_commands",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getService_notification_commands());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("email",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getEmail());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("pager",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getPager());

            if(insertions[i].getCode() == Constants.SQL_OK)
                insertions[i] = insertarTrait("addressx",
                                              (String) contact.getId_Contact().getValue(),
                                              contact.getAddressx());

            /** Commit o rollback */
            try {
                // COMMIT is sent only when the main row and all attribute rows were inserted; any
                // other final Result sends ROLLBACK. An error from either command replaces the
                // contact's Result with its code.
                stmt = OracleDAOFactory.getInstance().getStatement();
                try {
                    if(insertions[i].getCode() == Constants.SQL_OK) {
                        log.debug("COMMIT");
                        stmt.execute(commit);
                    }
                    else {
                        log.debug("ROLLBACK");
                        stmt.execute(rollback);
                    }

                }catch(SQLException errSQL) {
                    insertions[i] = new Result(errSQL.getErrorCode());
                    log.error("-----------------------------------------------------------");
                    log.error("Error");
                    log.error(errSQL.getLocalizedMessage());
                    log.error("errorCODE >  " + errSQL.getErrorCode());
                    log.error("-----------------------------------------------------------");
                }
            }catch(SQLException errSQL) {
                log.error("Error SQL: " + errSQL.getLocalizedMessage());
            }
            catch(Exception e) {
                log.error("Error generico: " + e);
            }finally {
                try {
                    if(stmt != null)
                        stmt.close();
                }catch(Exception e) {
                    log.error(e.getLocalizedMessage());
                }
            }

            /** ----------------------*/
        }
        /*Se devuelve los resultados de la inserción de todos y cada uno de los contactos*/
        return insertions;
    }

    /**
     * Inserta un atributo del contacto (trait) en la base de datos Oracle.
     * @param typename el tipo de trait que se debe insertar.
     * @param id_contact el id del contacto al que se le debe insertar el trait.
     * @param Attr un Trait con el valor del trait y si se debe sobreescribir o no.
     * @return devuelve el resultado de la inserción del trait.
     */
    public Result insertarTrait(String typename, String id_contact, Trait Attr) {
        // Builds INSERT INTO na_contattrs (typename, id_contact, value, ovrd) VALUES (?, ?, ...).
        // typename and id_contact are always the first two bound values.
        Result insertion = null;
        PreparedStatement stmt = null;
        StringBuffer query = new StringBuffer("INSERT INTO na_contattrs ");
        query.append("(typename, id_contact, value, ovrd) ");

        StringBuffer values = new StringBuffer("VALUES (");
        values.append("?, ");
        values.append("?, ");
        ArrayList<Object> valores = new ArrayList<Object>();
        valores.add(typename);
        valores.add(id_contact);

        // A null Attr is stored with the literal '' and ovrd '0', binding only two values.
        // Otherwise the value is the third placeholder and ovrd is the literal '1' or '0' from
        // isOverride(); a non-override email trait gives VALUES (?, ?, ?, '0').
        if(Attr == null)
            values.append("'', '0')");
        else {
            values.append("?, ");
            valores.add(Attr.getValue());
            if(Attr.isOverride())
                values.append("'1')");
            else
                values.append("'0')");
        }
        query.append(values);

        log.debug(query);
        /** La query final es INSERT INTO na_contattrs (typename, id_contact, value, ovrd) VALUES (...) */

        /** Intentamos insertar */
        try {

            stmt = prepara(query, valores.toArray());
            /* Ejecutamos la query*/
            try {
                log.debug("Insertamos el Atributo " + typename);
                int num = stmt.executeUpdate();
                // A count above 0 is SQL_OK. On an SQL error the driver's code becomes the Result
                // code, and the callers stop their chain on any code other than SQL_OK.
                if(num > 0) {
                    log.debug("Insercion OK");
                    insertion = new Result(Constants.SQL_OK);
                }
                else {
                    log.debug("Insercion fallida");
                    insertion = new Result(Constants.SQL_GENERAL_ERROR);
                }
            }catch(SQLException errSQL) {
                insertion = new Result(errSQL.getErrorCode());
                insertion.setSituation("Error en la inserci\u00f3n del atributo " +
                                       typename+" del contacto "+id_contact+". ");
                log.error("-----------------------------------------------------------");
                log.error("Error al insertar la fila ");
                log.error(errSQL.getLocalizedMessage());
                log.error("errorCODE >  " + errSQL.getErrorCode());
                log.error("query >  " + query);
                log.error("valores >  "+Attr.getValue());
                log.error("-----------------------------------------------------------");
            }
        }catch(SQLException errSQL) {
            log.error("Error SQL: " + errSQL.getLocalizedMessage());
        }
        catch(Exception e) {
            log.error("Error generico: " + e);
        }finally {
            try {
                if(stmt != null)
                    stmt.close();
            }catch(Exception e) {
                log.error(e.getLocalizedMessage());
            }
        }
        // insertion stays null when preparing the statement throws, because only the execution
        // path assigns it.
        return insertion;
    }

    /**
     * Actualiza un trait en la base de datos Oracle.
     * @param typename el tipo de trait que se debe actualizar.
     * @param id_contact el id del contacto al que se le debe actualizar el trait
     * @param Attr un Trait con el valor del trait y si se debe sobreescribir o no.
     * @return devuelve el resultado de la actualización del trait en su tabla.
     */
    public Result updateTrait(String typename, String id_contact, Trait Attr) {
        // Attr must be non-null: isOverride() and getValue() are called on it without a check,
        // which is why updateContact calls this method only for non-null fields.
        Result update = null;
        PreparedStatement stmt = null;
        StringBuffer query = new StringBuffer("UPDATE na_contattrs ");

        /* Se les da formato a la actualización*/
        StringBuffer set = new StringBuffer("SET "),
                     where = new StringBuffer("WHERE (");
        // The query reads UPDATE na_contattrs SET value = ?, ovrd = '1' or '0' WHERE (id_contact =
        // ? AND typename = ?). The three values are bound in that order at the prepara call.
        set.append("value = ?, ");
        if(Attr.isOverride())
            set.append("ovrd = '1' ");
        else
            set.append("ovrd = '0' ");

        where.append("id_contact = ? ");
        where.append("AND ").append("typename = ?)");

        query.append(set).append(where);

        log.debug(query);

        /* Ahora actualizamos */
        try {
            stmt = prepara(query, Attr.getValue(), id_contact, typename);
            /** Ejecutamos la query */
            try {
                log.debug("Actualizamos el Atributo " + typename);
                int num = stmt.executeUpdate();
                // A count of 0 means the contact has no attribute row of this typename; that
                // returns SQL_GENERAL_ERROR instead of inserting a row. Several matching rows are
                // all updated and still count as OK.
                if(num > 0) {
                    log.debug("Actualizaci\u00f3n OK");
                    update = new Result(Constants.SQL_OK);
                }
                else {
                    log.debug("Actualizaci\u00f3n fallida");
                    update = new Result(Constants.SQL_GENERAL_ERROR);
                }
            }catch(SQLException errSQL) {
                update = new Result(errSQL.getErrorCode());
                update.setSituation("Error al actualizar el atributo "+typename+" del contacto "
                                       +id_contact+". ");
                log.error("-----------------------------------------------------------");
                log.error("Error al Actualizar la fila ");
                log.error(errSQL.getLocalizedMessage());
                log.error("errorCODE >  " + errSQL.getErrorCode());
                log.error("query >  " + query);
                log.error("valores >  "+Attr.getValue());
                log.error("-----------------------------------------------------------");
            }

        }catch(SQLException errSQL) {
            log.error("Error SQL: " + errSQL.getLocalizedMessage());
        }
        catch(Exception e) {
            log.error("Error generico: " + e);
        }finally {
            try {
                if(stmt != null)
                    stmt.close();
            }catch(Exception e) {
                log.error(e.getLocalizedMessage());
            }
        }
        // update stays null when preparing the statement throws, because only the execution path
        // assigns it.
        return update;
    }

    /**
     * Muestra los datos de un contacto.
     * @param to Objeto con el datos necesarios para realizar la consulta.
     * @return devuelve el resultado de la consulta con todos los datos encontrados.
     */
    public ContactTO showContact(ContactTO to) {
        /*Datos usados en el método*/
        ContactTO result = new ContactTO();

        /*Variables usadas en la query*/
        ResultSet rs = null;
        PreparedStatement stmt = null;
        StringBuffer query = null;
        StringBuffer where = null;
        StringBuffer orderBy = null;
        // Reads every attribute row of one contact, ordered by typename, and rebuilds the
        // ContactTO from those rows alone; na_contacts is not read.
        query = new StringBuffer("SELECT typename,value,ovrd FROM na_contattrs ");
        where = new StringBuffer("WHERE ");
        orderBy = new StringBuffer("ORDER BY typename");

        where.append("id_contact = ? ");

        query.append(where).append(orderBy);
        log.debug(query);

        try {

            /**Efectuanos la consulta.*/
            stmt = prepara(query, to.getId_Contact().getValue());
            // The argument and its id must be non-null, since the id is the only bound value.
            rs = stmt.executeQuery();
            // last() and getRow() need a scrollable result set. Here the count only decides
            // whether the loop runs, and beforeFirst() rewinds before reading.
            rs.last();
            int numRows = rs.getRow();
            if(numRows > 0) {
                rs.beforeFirst();
                while(rs.next()) {
                    Trait Attr = null;
                    // Each typename selects one setter, with plantilla mapped to template and
                    // plataforma to platform. Rows whose typename has no branch, such as
                    // contactgroups, are ignored, and a repeated typename lets the later row
                    // overwrite the earlier one. Utilities.StrToBoolean converts ovrd into the
                    // override flag for every field except id_contact.
                    String tipo = rs.getString(1);
                    if(tipo.equals("contact_name")) { // Es el contact_name
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setContact_name(Attr);
                    }
                    else if(tipo.equals("id_contact")) { // Es el id_contact
                        Attr = new Trait(rs.getString(2));
                        result.setId_Contact(Attr);
                    }
                    else if(tipo.equals("name")) { // Es el name
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setName(Attr);
                    }
                    else if(tipo.equals("alias")) { // Es el alias
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setAlias(Attr);
                    }
                    else if(tipo.equals("plantilla")) { // Es el template
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setTemplate(Attr);
                    }
                    else if(tipo.equals("plataforma")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setPlatform(Attr);
                    }
                    else if(tipo.equals("register")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setRegister(Attr);
                    }
                    else if(tipo.equals("host_notification_period")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setHost_notification_period(Attr);
                    }
                    else if(tipo.equals("service_notification_period")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setService_notification_period(Attr);
                    }
                    else if(tipo.equals("host_notification_options")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setHost_notification_options(Attr);
                    }
                    else if(tipo.equals("service_notification_options")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setService_notification_options(Attr);
                    }
                    else if(tipo.equals("host_notification_commands")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setHost_notification_commands(Attr);
                    }
                    else if(tipo.equals("service_notification_commands")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setService_notification_commands(Attr);
                    }
                    else if(tipo.equals("email")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setEmail(Attr);
                    }
                    else if(tipo.equals("pager")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setPager(Attr);
                    }
                    else if(tipo.equals("addressx")) {
                        Attr = new Trait(rs.getString(2), Utilities.StrToBoolean(rs.getString(3)));
                        result.setAddressx(Attr);
                    }
                }
            }
        }catch(SQLException errSQL) {
            log.error("-----------------------------------------------------------");
            log.error("Error en la query " + query);
            log.error(errSQL.getLocalizedMessage());
            log.error("-----------------------------------------------------------");
        }finally {
            try {
                if(stmt != null)
                    stmt.close();
            }catch(Exception e) {
                log.error(e.getLocalizedMessage());
            }
        }
        // With no rows, or when the query fails, the result is a ContactTO with no fields set, not
        // null.
        return result;
    }

    /**
     * Busca todas las plantillas de contactos según los datos introducidos.
     * @param to Objeto con los datos para realizar la consulta.
     * @return devuelve todas las plantillas que coinciden con los datos introducidos.
     */
    public ContactTO[] findTemplate(ContactTO to) {
        /*Datos usados por el método*/
        ContactTO[] result = null;
        ContactTO contact = null;
        Trait Attr = null;

        /*Variables usadas en la query*/
        ResultSet rs = null;
        PreparedStatement stmt = null;
        StringBuffer query = null;
        StringBuffer where = null;
        StringBuffer orderBy = null;
        // Reads na_contacts directly. Here column 5 is id_contact and column 6 is name, the
        // reverse of findContact's order, so the getString indexes below must follow this SELECT.
        query = new StringBuffer("SELECT template,contname,alias,platform,id_contact,name FROM na_contacts ");
        where = new StringBuffer("WHERE (name != '' ");
        orderBy = new StringBuffer("ORDER BY name");
        ArrayList<Object> valores = new ArrayList<Object>();

        // With a filter, the id and name conditions go inside AND ( ... ). The callers in this
        // class pass only a name, giving WHERE (name != '' AND (name = ? )) ORDER BY name. Without
        // a filter, every row with a name is returned.
        if(to != null){
            where.append("AND (");

            if(to.getId_Contact() != null) {
                where.append("id_contact = ? ");
                valores.add(to.getId_Contact().getValue());
            }

            if(to.getName() != null) {
                where.append("name = ? ");
                valores.add(to.getName().getValue());
            }

            where.append(")");
        }

        where.append(") ");
        query.append(where).append(orderBy);
        log.debug(query);

        try {
            /**Efectuanos la consulta.*/
            stmt = prepara(query, valores.toArray());
            rs = stmt.executeQuery();
            // The count sizes the array. With no matching row, result stays null, which
            // updateContact and insertContact treat as a missing template.
            rs.last();
            int numRows = rs.getRow();

            if(numRows > 0) {
                result = new ContactTO[numRows];
                rs.beforeFirst();
                while(rs.next()) {
                    contact = new ContactTO();

                    Attr = new Trait(rs.getString(1));
                    contact.setTemplate(Attr);
                    Attr = new Trait(rs.getString(2));
                    contact.setContact_name(Attr);
                    Attr = new Trait(rs.getString(3));
                    contact.setAlias(Attr);
                    Attr = new Trait(rs.getString(4));
                    contact.setPlatform(Attr);
                    Attr = new Trait(rs.getString(5));
                    contact.setId_Contact(Attr);
                    Attr = new Trait(rs.getString(6));
                    contact.setName(Attr);

                    // getRow() is 1-based, so row n fills index n - 1 and the array keeps the
                    // ORDER BY name order.
                    result[rs.getRow() - 1] = contact;
                }
            }
        }catch(SQLException errSQL) {
            log.error("-----------------------------------------------------------");
            log.error("Error en la query " + query);
            log.error(errSQL.getLocalizedMessage());
            log.error("-----------------------------------------------------------");
        }finally {
            try {
                if(stmt != null)
                    stmt.close();
            }catch(Exception e) {
                log.error(e.getLocalizedMessage());
            }
        }
        return result;
    }

    public Result[] insertTemplate(ContactTO[] to){return null;}

}
