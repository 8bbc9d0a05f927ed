package com.telrifen.pd.jx.module.utils.excelexport.instruction;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.jxls.area.Area;
import org.jxls.command.AbstractCommand;
import org.jxls.command.Command;
import org.jxls.common.CellRef;
import org.jxls.common.Context;
import org.jxls.common.Size;
import org.jxls.transform.poi.PoiTransformer;

/**
 * JXLS command jx:merge(lastCell="B1" rows="plan.taskList.size()" cols="1"): fills its area and
 * then merges rows x cols cells from where the area landed. rows and cols are numbers or
 * expressions over the context; a missing one takes the area's own height or width.
 */
public class MergeCommand extends AbstractCommand {

    public static final String COMMAND_NAME = "merge";

    /**
     * 合并列数
     */
    private String cols;

    /**
     * 合并行数
     */
    private String rows;

    private Area area;

    public MergeCommand() {
    }

    @Override
    public String getName() {
        return COMMAND_NAME;
    }

    @Override
    public Command addArea(Area area) {
        if (getAreaList().size() >= 1) {
            throw new IllegalArgumentException("You can add only a single area to 'merge' command");
        }
        this.area = area;
        return super.addArea(area);
    }

    @Override
    public Size applyAt(CellRef cellRef, Context context) {
        Size size = area.applyAt(cellRef, context);
        int rowCount = evaluate(rows, context, area.getSize().getHeight());
        int colCount = evaluate(cols, context, area.getSize().getWidth());
        if (rowCount > 1 || colCount > 1) {
            Sheet sheet = ((PoiTransformer) getTransformer()).getWorkbook().getSheet(cellRef.getSheetName());
            CellRangeAddress region = new CellRangeAddress(cellRef.getRow(), cellRef.getRow() + rowCount - 1,
                    cellRef.getCol(), cellRef.getCol() + colCount - 1);
            // A merge copied from the template may overlap the new one; POI refuses overlaps.
            for (int i = sheet.getNumMergedRegions() - 1; i >= 0; i--) {
                if (sheet.getMergedRegion(i).intersects(region)) {
                    sheet.removeMergedRegion(i);
                }
            }
            sheet.addMergedRegion(region);
        }
        return size;
    }

    private int evaluate(String expression, Context context, int defaultValue) {
        if (expression == null || expression.trim().isEmpty()) {
            return defaultValue;
        }
        String text = expression.trim();
        if (text.matches("\\d+")) {
            return Integer.parseInt(text);
        }
        Object value = getTransformationConfig().getExpressionEvaluator().evaluate(text, context.toMap());
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
    }

    public String getCols() {
        return cols;
    }

    public void setCols(String cols) {
        this.cols = cols;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
