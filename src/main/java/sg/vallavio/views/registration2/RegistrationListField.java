/*
 * A registration field limited to a fixed set of values taken from the definition's "values"
 * array. getValues returns the stored array itself, not a copy.
 */
package sg.vallavio.views.registration2;

public final class RegistrationListField extends RegistrationField {

    protected String[] values;

    public RegistrationListField(String key, String label, int type, int maxLength, boolean optional, int kind,
            String[] values) {
        super(key, label, type, maxLength, optional, kind);
        this.values = values;
    }

    public final String[] getValues() {
        return values;
    }
}
