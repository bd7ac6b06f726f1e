package editors;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * Two lists of projects, the available ones and the profile's, with buttons that move the chosen
 * projects from one to the other. A project added to the profile is the new value of a
 * {@link #PROP_ADDED} change, a removed one the old value of a {@link #PROP_REMOVED} change.
 */
public class ProjectListEditor {

	public static final String PROP_ADDED = "PROP_ADDED";

	public static final String PROP_REMOVED = "PROP_REMOVED";

	private final String availableLabel;

	private final String profileLabel;

	private final Comparator<String> order;

	private final boolean editable;

	private final ListenerList<IPropertyChangeListener> listeners = new ListenerList<>();

	private List available;

	private List profile;

	/**
	 * @param order the order of the lists' projects; null for the order they are given in
	 * @param editable whether projects can be moved
	 */
	public ProjectListEditor(String availableLabel, String profileLabel, Comparator<String> order, boolean editable) {
		this.availableLabel = availableLabel;
		this.profileLabel = profileLabel;
		this.order = order;
		this.editable = editable;
	}

	public Control createControl(Composite parent) {
		Composite editor = new Composite(parent, SWT.NONE);
		editor.setLayout(new GridLayout(3, false));
		new Label(editor, SWT.NONE).setText(availableLabel);
		new Label(editor, SWT.NONE);
		new Label(editor, SWT.NONE).setText(profileLabel);
		available = createList(editor);
		Composite buttons = new Composite(editor, SWT.NONE);
		buttons.setLayout(new GridLayout());
		createButton(buttons, "Add >", PROP_ADDED);
		createButton(buttons, "< Remove", PROP_REMOVED);
		profile = createList(editor);
		return editor;
	}

	private List createList(Composite parent) {
		List list = new List(parent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 150;
		data.heightHint = 150;
		list.setLayoutData(data);
		return list;
	}

	private void createButton(Composite parent, String label, String property) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setEnabled(editable);
		button.addListener(SWT.Selection, event -> {
			boolean added = PROP_ADDED.equals(property);
			List from = added ? available : profile;
			for (String project : from.getSelection()) {
				from.remove(project);
				(added ? profile : available).add(project);
				PropertyChangeEvent change = new PropertyChangeEvent(this, property, added ? null : project, added ? project : null);
				listeners.forEach(listener -> listener.propertyChange(change));
			}
			if (order != null) {
				setItems(available.getItems(), true);
				setItems(profile.getItems(), false);
			}
		});
	}

	/**
	 * @param availableProjects whether the projects are the available ones, else the profile's
	 */
	public void setItems(String[] projects, boolean availableProjects) {
		String[] items = projects != null ? projects.clone() : new String[0];
		if (order != null) {
			Arrays.sort(items, order);
		}
		(availableProjects ? available : profile).setItems(items);
	}

	public String[] getItems(boolean availableProjects) {
		return (availableProjects ? available : profile).getItems();
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		listeners.add(listener);
	}
}
