/*
 * Shows short desktop notices by running the dbus-send command, which calls SystemNoteInfoprint on
 * the freedesktop Notifications service. The two methods differ only in the message text.
 */
package dortera;

import java.io.IOException;

public class n900API {

	/**
	 * Show a "Not yet implemented" popup message via D-Bus
	 */
	public void popupMessageImplemented() {
		Runtime runtime = Runtime.getRuntime();

		try {
			// exec starts the process without waiting for it, so only a failure to launch, thrown
			// as IOException, reaches the catch.
			runtime.exec(new String[] {"dbus-send", "--type=method_call", "--dest=org.freedesktop.Notifications", "/org/freedesktop/Notifications", "org.freedesktop.Notifications.SystemNoteInfoprint", "string:Not yet implemented"});
		} catch (IOException e) {
			System.out.println("Error sending popup message");
		}

	}

	/**
	 * Show a "download complete" popup message via D-Bus
	 */
	public void popupMessageComplete() {
		Runtime runtime = Runtime.getRuntime();

		try {
			runtime.exec(new String[] {"dbus-send", "--type=method_call", "--dest=org.freedesktop.Notifications", "/org/freedesktop/Notifications", "org.freedesktop.Notifications.SystemNoteInfoprint", "string:Download of .torrent file complete"});
		} catch (IOException e) {
			System.out.println("Error sending popup message");
		}

	}

}
