/*
 * Describes one field of a registration form. parseFields turns the "registration_required_fields"
 * array into field objects, handing each entry to RegistrationFieldParser. List fields come back
 * as RegistrationListField, which adds the allowed values.
 */
package sg.vallavio.views.registration2;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveApp;

public class RegistrationField {
    protected String key;
    protected String label;
    protected int type;
    protected boolean optional;
    protected int maxLength;
    protected int kind;

    public RegistrationField(String key, String label, int type, int maxLength, boolean optional, int kind) {
        super();
        this.key = key;
        this.label = label;
        this.type = type;
        this.optional = optional;
        this.maxLength = maxLength;
        this.kind = kind;
    }

    /**
     * Returns null for a null object, a missing array or an empty array. Otherwise the result has
     * one slot per definition, and a slot is null where the parser rejected that entry. If an
     * entry is not a JSON object, the loop stops, a warning is logged and the partly filled array
     * is returned.
     */
    public static RegistrationField[] parseFields(JSONObject json) {
        if (json == null) return null;
        RegistrationField[] list = null;
        try {
            JSONArray fieldDefs = json.getJSONArray("registration_required_fields");
            if (fieldDefs.length() != 0) {
                list = new RegistrationField[fieldDefs.length()];
                for (int i = 0; i < list.length; i++) {
                    list[i] = RegistrationFieldParser.parseField(fieldDefs.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            Log.w(RadioactiveApp.appId, e.getMessage());
        }
        return list;
    }

    public final String getKey() {
        return key;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isOptional() {
        return optional;
    }

    public final int getType() {
        return type;
    }

    public final int getMaxLength() {
        return maxLength;
    }

}
