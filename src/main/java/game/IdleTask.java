/*
 * A TimerTask whose run method does nothing.
 */
package game;

import java.util.TimerTask;

final class IdleTask extends TimerTask
{
    public final void run() {
    }
}
