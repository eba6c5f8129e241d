/*
 * Writes a sparse grid of styled text cells into one sheet of an .xlsx workbook. exportTableView
 * turns a JavaFX TableView into that grid, with column headers as row 0, and hands it to export.
 * export resolves the target file, writes the cells, freezes leading rows, sets column widths,
 * saves, and can offer to open the file. It then clears and drops both maps it was given, so a
 * second export on the same instance returns null.
 */
package k.util;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;

import javafx.collections.ObservableList;
import javafx.scene.control.ListView;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import javax.swing.JOptionPane;

import k.KLocale;

import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelExporter {

    /**
     * One cell: its text and the style applied to it.
     */
    public static class Data {
        private String data;
        private XSSFCellStyle style;
        public Data(String data, XSSFCellStyle style){
            this.data = data;
            this.style = style;
        }
    }

    private Window parent;
    /**
     * Outer key is the row index, inner key the column index; cells are written in the maps'
     * insertion order.
     */
    private LinkedHashMap<Integer, LinkedHashMap<Integer, Data>> data;
    /**
     * Widths in characters per column index; export multiplies them by 256 for POI.
     */
    private LinkedHashMap<Integer, Integer> colWidth;
    private String fileName;
    private boolean selectSaveFile;
    private boolean showSuccessInfo;
    /**
     * Number of top rows frozen; 0 or less freezes nothing.
     */
    private int freeze;
    private String sheetName;
    private XSSFWorkbook wb;

    public static <E> void exportTableView(final TableView<E> table, final String fileName, final String sheetName, final Window parent) throws Exception {
        File saveFile = KUtil.chooseSaveFile(parent, fileName);
        // A cancelled file dialog ends the export with nothing written.
        if (saveFile == null) {
            System.out.println("Cancel");
            return;
        }

        XSSFWorkbook wb = new XSSFWorkbook();	//创建excel
        XSSFColor titleGray = new XSSFColor(new Color(227, 227, 227));		//设置颜色

        XSSFCellStyle normalStyle = POIUtil.getCellStyle(wb, null, false, null, (short) -1);
        // Body cells wrap and align to the top, so multi-line values stay readable.
        normalStyle.setWrapText(true);
        normalStyle.setVerticalAlignment(VerticalAlignment.TOP);

        XSSFCellStyle titleStyle = POIUtil.getCellStyle(wb, titleGray, false, null, (short) -1);
        titleStyle.setWrapText(true);
        titleStyle.getFont().setBold(true);


        ObservableList<TableColumn<E, ?>> cols = table.getColumns();
        LinkedHashMap<Integer, LinkedHashMap<Integer, Data>> data	= new LinkedHashMap<Integer, LinkedHashMap<Integer, Data>>();
        LinkedHashMap<Integer, Integer> colWidth	= new LinkedHashMap<Integer, Integer>();

        int colCnt	= cols.size();
        LinkedHashMap<Integer, Data> titleData	= new LinkedHashMap<Integer, Data>();
        for (int i=0; i<colCnt; i++){
            // Pixel width to characters, e.g. 155 px gives 155/10+2 = 17.5, rounded up to 18.
            colWidth.put(i, (int)Math.ceil(cols.get(i).getWidth()/10.0+2));
            titleData.put(i, new Data(cols.get(i).getText(), titleStyle));
        }
        // Headers take row 0, so table row r lands in sheet row r+1.
        data.put(0, titleData);

        ObservableList<E> rows  = table.getItems();
        int rowCnt	= rows.size();
        E bean;
        TableColumn<E, ?> col;
        Object value;
        for(int r=0; r<rowCnt; r++){
            LinkedHashMap<Integer, Data> rowData	= new LinkedHashMap<Integer, Data>();
            data.put(r+1, rowData);

            bean	= rows.get(r);

            for (int c=0; c<colCnt; c++){
                col	= cols.get(c);
                value	= col.getCellData(bean);

                // A ListView cell is flattened into its items joined by CRLF, which the wrapping
                // style shows as separate lines.
                if (value instanceof ListView){
                    StringBuilder res   = new StringBuilder();
                    for(Object item : ((ListView)value).getItems()){
                        res.append(item.toString());
                        res.append("\r\n");
                    }
                    KUtil.removeEnd(res, 2);
                    value   = res.toString();
                }

                // Null values become empty cells.
                rowData.put(c, new Data(value == null ? "" : value.toString(), normalStyle));
            }
        }

        // The file is already chosen, so no second dialog; the success prompt is on and freeze 1
        // keeps the header row visible.
        ExcelExporter exporter	= new ExcelExporter(parent, wb, data, colWidth, saveFile.getAbsolutePath(), sheetName, false, true, 1);
        exporter.export();
    }

    /**
     * wb may be null, in which case export creates a new workbook.
     */
    public ExcelExporter(Window parent, XSSFWorkbook wb, LinkedHashMap<Integer, LinkedHashMap<Integer, Data>> data, LinkedHashMap<Integer, Integer> colWidth, String fileName, String sheetName, boolean selectSaveFile, boolean showSuccessInfo, int freeze){
        this.parent	= parent;
        this.wb	= wb;
        this.data = data;
        this.colWidth	= colWidth;
        this.fileName	= fileName;
        this.sheetName	= sheetName;
        this.selectSaveFile	= selectSaveFile;
        this.showSuccessInfo	= showSuccessInfo;
        this.freeze	= freeze;
    }

    public File export() throws Exception {
        // Without a save dialog a file name is required.
        if (!selectSaveFile && KUtil.isEmpty(fileName)) {
            return null;
        }

        // An empty or already exported grid writes nothing.
        if (data == null || data.size() == 0){
            return null;
        }

        File saveFile;
        if (selectSaveFile) {
            saveFile = KUtil.chooseSaveFile(parent, fileName);
            if (saveFile == null) {
                System.out.println("Cancel");
                return null;
            }
        } else {
            saveFile = new File(fileName);
        }
        System.out.println("Save File: " + saveFile.getAbsoluteFile());

        if (wb == null) {
            wb = new XSSFWorkbook();	//创建excel
        }

        XSSFSheet sheet	= KUtil.isEmpty(sheetName) ? wb.createSheet() :
                (wb.getSheet(sheetName) == null ? wb.createSheet(sheetName) : wb.getSheet(sheetName));
        XSSFRow row;
        for(Integer rowNum : data.keySet()){
            LinkedHashMap<Integer, Data> rowData = data.get(rowNum);
            if (rowData == null || rowData.size() == 0){
                continue;
            }

            row	= POIUtil.getRow(sheet, rowNum);

            for(Integer colNum : rowData.keySet()){
                Data cellData   = rowData.get(colNum);
                POIUtil.setValue(row, colNum, cellData.data, cellData.style);
            }
        }

        if (freeze > 0) {
            // Freezes no columns and the first freeze rows.
            sheet.createFreezePane(0, freeze);
        }

        if (colWidth != null){
            for (Integer colNum : colWidth.keySet()) {
                Integer w = colWidth.get(colNum);
                if (w != null && w > 0) {
                    // POI counts width in 1/256 of a character, so 18 becomes 4608.
                    sheet.setColumnWidth(colNum, w * 256);
                }
            }
        }

        FileOutputStream os	= new FileOutputStream(saveFile);
        try {
            wb.write(os);
            os.flush();
        } finally {
            // Closed even if writing fails.
            os.close();
        }

        if (showSuccessInfo){
            // Yes opens the saved file; any other answer just closes the dialog.
            int op = JOptionPane.showOptionDialog(parent, KLocale.getString("exportopenfile.INFO"), KLocale.getString("info"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null,null);
            if(op == JOptionPane.YES_OPTION){
                KUtil.openFile(saveFile);
            }
        }

        // Clears the caller's own maps too, since they are held, not copied.
        data.clear();
        data	= null;
        if (colWidth != null) {
            colWidth.clear();
        }
        colWidth	= null;

        return saveFile;
    }
}
