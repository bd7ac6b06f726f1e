/*
 * An operation whose execute call only flags itself as running and reports success, with debug
 * messages logged before and after.
 */
package operation.task;

import de.midelor.log4e.operation.OperationBase;
import de.midelor.log4e.operation.OperationContext;
import de.midelor.log4e.task.TaskSettings;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class TaskOperation extends OperationBase
{
    private final static Logger log = Logger.getLogger(TaskOperation.class);
    
    protected MethodDeclaration methodDeclaration;

    public TaskOperation( int pageIndex, TaskSettings settings)
    {
        // Page index and settings are handed to the base class unchanged.
        super( pageIndex, settings );
    }

    @Override
    public boolean execute(OperationContext context) throws OperationCanceledException, CoreException
    {
        // The level check keeps these messages out unless debug is enabled for this class's
        // logger.
        if (log.isDebugEnabled()){
        	log.debug("execute(OperationContext context) - start");
        }
    	
        // Sets the running flag held by the base class.
        setRunning( true );

        if (log.isDebugEnabled()){
        	log.debug("execute(OperationContext context) - end");
        }
        // Always reports success; the context argument is never read.
        return true;
    }
}
