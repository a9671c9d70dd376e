/*
 * Turns an Intent's extras into text, with one "key = value" line per entry. The work is done by a
 * singleton Companion held in a static field.
 */
package me.isword.mapscoordinates;

import android.content.Intent;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class IntentDumper {

    public static final Companion companion;

    public static final class Companion {

        public final String extrasToString(Intent intent) {
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            Bundle extras = intent.getExtras();
            // An intent with no extras throws a NullPointerException instead of yielding empty
            // text. A null value under any key does the same at the check below.
            if (extras == null) {
                Intrinsics.throwNpe();
            }
            // Each pass copies the text so far and adds one line, so lines follow keySet order and
            // the result ends with a newline; for example, extras {lat=1.5} give "lat = 1.5\n".
            String text = "";
            for (String key : extras.keySet()) {
                Object obj = extras.get(key);
                if (obj == null) {
                    Intrinsics.throwNpe();
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(text);
                stringBuilder.append(key);
                stringBuilder.append(" = ");
                stringBuilder.append(obj.toString());
                stringBuilder.append("\n");
                text = stringBuilder.toString();
            }
            return text;
        }

        private Companion() {
        }
    }

    static {
        companion = new Companion();
    }
}
