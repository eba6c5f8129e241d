/*
 * Base for JavaFX panels that load their layout from an FXML file next to the concrete subclass,
 * keeping the loaded root and its KFXPanelController. A constructor loads the UI at once; callers
 * then call initData, which hands the panel to the controller, and getScene, or start does all of
 * it for a standalone Stage. Load and init errors are caught, printed and shown through post, so
 * root or the controller may stay null afterwards.
 */
package k.ui;

import com.sun.javafx.util.Logging;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Window;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

import k.KLocale;

public abstract class KFXPanel extends Application {
    protected Scene scene;
    protected KFXPanelController aifController;
    protected Parent root;
    protected String cssForm;
    protected Window parentDialog;

    static {
        // Keeps the JavaFX runtime alive after its last window closes, so panels can be opened
        // again in the same process; CSS warnings are silenced.
        Platform.setImplicitExit(false);
        Logging.getCSSLogger().disableLogging();
    }


    public KFXPanel(Window dialog){
        setParentDialog(dialog);
        initUI();
    }

    public KFXPanel(Window dialog, Class<?> c, String css) {
        setParentDialog(dialog);
        // Resolved against c before initUI runs, so initUI can attach the stylesheet to the new
        // root; css must exist there or this line throws.
        this.cssForm = c.getResource(css).toExternalForm();
        initUI();
    }

    public void setParentDialog(Window dialog){
        this.parentDialog = dialog;
    }

    public Window getParentDialog(){
        return this.parentDialog;
    }

    public Parent getRoot(){
        return root;
    }

    public KFXPanelController getController(){
        return aifController;
    }

    public Scene getScene(){
        if (scene == null){
            // Built once, on first call, with a null fill so the scene itself is transparent; root
            // must already be loaded.
            scene = new Scene(root);
            scene.setFill(null);
        }
        return scene;
    }

    public void initData(){
        try {
            aifController.initData(this);
        }catch (Exception e){
            e.printStackTrace();
            post(parentDialog, e.getMessage(), KLocale.getString("dialoginit.ERROR"), 1);
        }
    }

    protected void initUI(){
        try {
            FXMLLoader fxmlLoader	= new FXMLLoader();

            // FXML file is named after the concrete panel class
            String resource	= this.getClass().getSimpleName()+".fxml";
            fxmlLoader.setLocation(this.getClass().getResource(resource));
            root = fxmlLoader.load();

            aifController = fxmlLoader.getController();
            if (this.cssForm != null){
                root.getStylesheets().add(this.cssForm);
            }
        }catch (Exception e){
            e.printStackTrace();
            post(parentDialog, e.getMessage(), KLocale.getString("dialoginit.ERROR"), 1);
        }
    }

    public static void post(final Window dialog, final String msg, final String title, final int msgType) {
        if (dialog == null){
            // With no parent window the message goes to a JavaFX Alert on the FX thread, always of
            // information type; msgType is used only by MessageBox.
            Platform.runLater(new Runnable() {
                public void run() {
                    Alert alert = new Alert(Alert.AlertType.INFORMATION);
                    alert.setTitle(title);
                    alert.setHeaderText("");
                    alert.setContentText(msg);
                    alert.showAndWait();
                }
            });
        }else{
            MessageBox.post(dialog, msg, title, msgType);
        }
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        // Loads the FXML again, replacing the root and controller from the constructor, before the
        // controller gets its data.
        initUI();
        initData();
        primaryStage.setScene(getScene());
        primaryStage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
