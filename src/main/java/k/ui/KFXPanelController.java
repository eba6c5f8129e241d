/*
 * Base for KFXPanel's FXML controllers: subclasses fill the panel in initData, and setCoverVisible
 * toggles an optional coverPane on the FX thread, then pauses the caller 10 ms.
 */
package k.ui;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.layout.AnchorPane;

public abstract class KFXPanelController {

    @FXML
    protected AnchorPane coverPane;

    public abstract void initData(KFXPanel panel) throws Exception;

    public void setCoverVisible(final boolean visible) {
        if (this.coverPane != null) {
            Platform.runLater(new Runnable() {
                public void run() {
                    coverPane.setVisible(visible);
                }
            });

            try {
                Thread.sleep(10L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
