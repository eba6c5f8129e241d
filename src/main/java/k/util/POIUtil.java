/*
 * Helpers for writing .xlsx sheets: a cell style factory plus get-or-create helpers for rows and
 * cells, so a value can be written to any position whether or not the row or cell exists yet.
 */
package k.util;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class POIUtil {

	/**
	 * A new style with a font of its own. A null colour, false and a height of 0 or less leave
	 * that part as it is.
	 */
	public static XSSFCellStyle getCellStyle(XSSFWorkbook wb, XSSFColor fillColor, boolean bold, XSSFColor fontColor,
			short fontHeightInPoints) {
		// Every call adds a new style and a new font to the workbook, so callers that reuse one
		// format should keep the returned style instead of calling again for each cell.
		XSSFCellStyle style = wb.createCellStyle();
		XSSFFont font = wb.createFont();
		if (bold) {
			font.setBold(true);
		}
		if (fontColor != null) {
			font.setColor(fontColor);
		}
		if (fontHeightInPoints > 0) {
			font.setFontHeightInPoints(fontHeightInPoints);
		}
		style.setFont(font);
		if (fillColor != null) {
			style.setFillForegroundColor(fillColor);
			// A fill colour only shows together with a fill pattern, so a solid pattern is set
			// alongside it.
			style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		return style;
	}

	public static XSSFRow getRow(XSSFSheet sheet, int rowNum) {
		XSSFRow row = sheet.getRow(rowNum);
		// An existing row is reused, so cells already on it are kept.
		return row == null ? sheet.createRow(rowNum) : row;
	}

	public static void setValue(XSSFRow row, int col, String text, XSSFCellStyle style) {
		XSSFCell cell = row.getCell(col);
		if (cell == null) {
			cell = row.createCell(col);
		}
		cell.setCellValue(text);
		// A null style leaves the cell's current style in place.
		if (style != null) {
			cell.setCellStyle(style);
		}
	}

}
