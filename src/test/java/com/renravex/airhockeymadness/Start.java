/*
 * Starts the game at its main menu and plays a script of steps read from a system property,
 * printing each step as it runs it. It then runs for another half second and closes the activity.
 */
package com.renravex.airhockeymadness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity on the phone stand-in, as a new user opens it. Steps come from the
 * system property "steps", separated by commas: "tap X Y" (screen pixels, y down), "back" and
 * "wait SECONDS". Without steps it runs until the main menu has shown for a moment.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Phone phone = Phone.atMainMenu();
        // An empty property gives one empty step. Its first word is "", which matches no verb, so
        // the step is skipped, as is any unknown verb.
        for (String step : System.getProperty("steps", "").split(",")) {
            String[] words = step.trim().split("\\s+");
            System.out.println("step: " + step.trim());
            if (words[0].equals("tap")) {
                // A tap step with fewer than two numbers fails with an index error.
                phone.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            } else if (words[0].equals("back")) {
                phone.back();
            } else if (words[0].equals("wait")) {
                // The seconds are turned into milliseconds, with the fraction truncated. For
                // example, "wait 1.5" runs for 1500 ms.
                phone.run((long) (Float.parseFloat(words[1]) * 1000));
            }
        }
        phone.run(500);
        phone.close();
        System.out.println("activity destroyed");
    }
}
