/*
 * Converts one JSON field definition into a RegistrationField, first mapping the "type" and "kind"
 * strings to integer codes. Unknown type or kind strings give null. Any missing or wrongly typed
 * key also gives null and is logged as a warning. Only the list type produces a
 * RegistrationListField.
 */
package sg.vallavio.views.registration2;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.vallavio.app.common.RadioactiveApp;

public final class RegistrationFieldParser {
    public static RegistrationField parseField(JSONObject json) {

        if (json == null) {
            return null;
        }

        RegistrationField field = null;
        try {
            // type codes: 1 string, 2 text, 3 bool, 4 date, 5 list
            int type;

            // Type names are compared case-sensitively, so "String" is rejected.
            String typeName = json.getString("type");
            if ("string".equals(typeName)) {
                type = 1;
            } else if ("text".equals(typeName)) {
                type = 2;
            } else if ("bool".equals(typeName)) {
                type = 3;
            } else if ("date".equals(typeName)) {
                type = 4;
            } else if ("list".equals(typeName)) {
                type = 5;
            } else {
                return null;
            }

            // kind codes: 1 profile, 2 custom
            int fieldKind;
            String kindName = json.getString("kind");
            if ("profile".equals(kindName)) {
                fieldKind = 1;
            } else if ("custom".equals(kindName)) {
                fieldKind = 2;
            } else {
                return null;
            }

            // The four plain types share one constructor call, and each of them requires id,
            // label, maxlen and optional.
            switch (type) {

            case 3:
            case 4:
            case 1:
            case 2:
                field = new RegistrationField(json.getString("id"), 
                                              json.getString("label"), 
                                              type, 
                                              json.getInt("maxlen"),
                                              json.getBoolean("optional"), 
                                              fieldKind);
                break;

            case 5:
                JSONArray fieldValues = json.getJSONArray("values");
                // A list with no values is rejected. For example,
                // {"type":"list","kind":"custom","values":[]} returns null before id or label is
                // read.
                if (fieldValues.length() == 0) {
                    return null;
                }
                // The values keep the order of the JSON array.
                String[] values = new String[fieldValues.length()];
                for (int i = 0; i < fieldValues.length(); i++) {
                    values[i] = fieldValues.getString(i);
                }
                field = new RegistrationListField(json.getString("id"),
                        json.getString("label"), type, json.getInt("maxlen"),
                        json.getBoolean("optional"), fieldKind, values);
                break;

            }

        } catch (JSONException e) {
            // field is still null at this point, so the caller receives null.
            Log.w(RadioactiveApp.appId, e.getMessage());
        }
        return field;
    }
}
