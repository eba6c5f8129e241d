package k;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javafx.application.Platform;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: runs code on the Swing or JavaFX thread, closes all windows, finds components, and answers the modal boxes that
 * the code under test opens, so no test waits on one.
 */
public class TestHost {

	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> res = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				res.set(call.call());
			} catch (Exception e) {
				err.set(e);
			}
		});
		if (err.get() != null)
			throw err.get();
		return res.get();
	}

	public static <T> T onFx(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	public static void closeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> cond) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && cond.test((T) c))
				return (T) c;
			if (c instanceof Container) {
				T found = find((Container) c, type, cond);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits up to ten seconds for a showing window that matches. */
	public static Window waitWindow(Predicate<Window> cond) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && cond.test(w))
					return w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No such window");
	}

	/**
	 * Waits for a message or option box, clicks its button with the given text (null closes it),
	 * and returns its message.
	 */
	public static String answer(String button) throws Exception {
		Window w = waitWindow(win -> find(win, JOptionPane.class, p -> true) != null);
		return onEdt(() -> {
			String msg = String.valueOf(find(w, JOptionPane.class, p -> true).getMessage());
			AbstractButton b = button == null ? null : find(w, AbstractButton.class, x -> button.equals(x.getText()));
			if (b != null)
				b.doClick();
			else
				w.dispose();
			return msg;
		});
	}
}
