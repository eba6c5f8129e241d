package k;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.util.MessageBox;

/**
 * init runs on the calling thread; when it returns true, execute and then clearCache run on a
 * thread of their own named after the operation.
 */
public abstract class KOperation2 {

	private String name;

	public KOperation2(AbstractAIFApplication app, String name) {
		this.name = name;
	}

	public abstract boolean init() throws Exception;

	public abstract void execute() throws Exception;

	public abstract void clearCache() throws Exception;

	public void executeModeless() {
		try {
			if (!init()) {
				return;
			}
		} catch (Exception e) {
			post(e);
			return;
		}
		new Thread(() -> {
			try {
				execute();
			} catch (Exception e) {
				post(e);
			} finally {
				try {
					clearCache();
				} catch (Exception e) {
					post(e);
				}
			}
		}, name).start();
	}

	private static void post(Exception e) {
		e.printStackTrace();
		MessageBox.post(e);
	}

}
