package k.ui;

import javafx.application.Platform;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.text.Text;

public class KFXUtil {

    /**
     * Starts the JavaFX runtime if it is not running yet, so controls can be built from Swing code.
     */
    public KFXUtil() {
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException e) {
            // already started
        }
        Platform.setImplicitExit(false);
    }

    /**
     * Widens each column to its header text and its widest cell text. Call on the FX thread.
     */
    public static void autoResizeColumn(TableView<?> table) {
        int rowCnt = table.getItems().size();
        for (TableColumn<?, ?> col : table.getColumns()) {
            double width = textWidth(col.getText());
            for (int i = 0; i < rowCnt; i++) {
                Object value = col.getCellData(i);
                if (value != null) {
                    width = Math.max(width, textWidth(value.toString()));
                }
            }
            col.setPrefWidth(width + 20);
        }
    }

    private static double textWidth(String s) {
        return s == null ? 0 : new Text(s).getLayoutBounds().getWidth();
    }
}
