package modify;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;

import app.task2.ReplaceIfStatementVisitor;
import de.midelor.exception.BaseException;
import de.midelor.log4e.core.SourceProcessor;
import de.midelor.log4e.core.SourceUnit;
import de.midelor.log4e.core.Task;
import de.midelor.log4e.exchange.ProfileExchange;
import de.midelor.log4e.preferences.Preferences;
import de.midelor.log4e.preferences.profile.Profile;
import de.midelor.log4e.task.TaskSettings;

/**
 * Reapplies the active profile's templates to the statements of a class, so that statements
 * copied from another method get this method's name.
 */
public class ModifyTask extends Task {

	public ModifyTask(int index, TaskSettings settings) {
		super(index, settings);
	}

	/**
	 * @return the profile the unit's statements are written with
	 */
	protected Profile getSourceProfile() {
		return Preferences.getInstance().getActiveProfile();
	}

	/**
	 * Rewrites every statement and level check of the source profile in the active profile's form;
	 * a statement without a target template is left as it is, and its failure thrown after the
	 * others are rewritten.
	 */
	@Override
	public void execute(SourceProcessor processor) throws InterruptedException, BaseException {
		Profile target = Preferences.getInstance().getActiveProfile();
		Profile source = getSourceProfile();
		SourceUnit unit = processor.getUnit();
		IDocument document = new Document(unit.getBuffer().getContents());
		ReplaceIfStatementVisitor visitor = new ReplaceIfStatementVisitor(new ProfileExchange(source, target), 0,
				processor.getStatus());
		visitor.setUnit(unit.getUnit(), document, processor.getEditor(), processor.getTabWidth());
		unit.getAst().accept(visitor);
		if (visitor.isReplaced()) {
			unit.getBuffer().setContents(document.get());
			unit.reparse();
		}
		if (!source.getName().equals(target.getName())) {
			declareLogger(processor, target, source);
		}
		if (visitor.getException() != null) {
			throw visitor.getException();
		}
	}
}
