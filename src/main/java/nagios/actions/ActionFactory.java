/*
 * Maps an action name from a request to a new handler implementing Action by testing it against a
 * fixed sequence of checks and returning the first match. Names matching nothing fall through to
 * DefaultAction, and any exception thrown while choosing or constructing a handler is logged and
 * turns into a null result.
 */
package nagios.actions;

import nagios.actions.interfaces.Action;

import org.apache.log4j.Logger;

public abstract class ActionFactory
{

	private static Logger log= Logger.getLogger(ActionFactory.class);

  // Names that contain others (Contactgroup, Servicegroup, Hostgroup) are checked before them
  public static Action createAction (String action){
      log.debug("accion: "+ action);
      try {
          // Only "login" is compared exactly; every later test is a substring search, so the first
          // keyword found anywhere in the name decides, e.g. a name containing both "User" and
          // "Host" reaches UserAction because User is tested first.
          if (action.equals("login"))
              return new LoginAction();
          else

              if (action.indexOf("Plnt")>=0)
                  return new TemplateAction();

              if (action.indexOf("User")>=0)
                return new UserAction();

          
              if (action.indexOf("CFG")>=0)
                return new CFGAction();
          
        else{
             if (action.indexOf("Platform") >= 0)
                   return new PlatformAction();

             if (action.indexOf("Hostgroup") >=0)
                 return new HostgroupAction();

             if (action.indexOf("Servicegroup") >=0)
                 return new ServicegroupAction();



        else{
             if (action.indexOf("Contactgroup") >=0)
                 return new ContactgroupAction();


             if (action.indexOf("Contact") >=0)
                 return new ContactAction();


             if (action.indexOf("Timeperiod") >=0)
                 return new TimeperiodAction();


             if (action.indexOf("Command") >=0)
                 return new CommandAction();



             if (action.indexOf("Service") >= 0)
                 return new ServiceAction();



             if (action.indexOf("Host") >= 0)
                 return new HostAction();


             return new DefaultAction();
        }

        }

        }
      catch(Exception e) {
          // A null action makes the first equals call throw NullPointerException, which is caught
          // here, so callers must be ready for the null returned below.
          log.error("Error: " + e);
      }
      return null;
  }

};
