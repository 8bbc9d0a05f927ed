package com.telrifen.pd.jx.module.utils.excelexport;

import com.telrifen.pd.jx.module.utils.excelexport.instruction.MergeCommand;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.jxls.area.Area;
import org.jxls.builder.xls.XlsCommentAreaBuilder;
import org.jxls.command.EachCommand;
import org.jxls.common.Context;
import org.jxls.formula.StandardFormulaProcessor;
import org.jxls.transform.Transformer;
import org.jxls.util.JxlsHelper;

/**
 * Fills an xlsx template (JXLS comments such as jx:area, jx:each, jx:merge) from the classpath.
 * Unlike ExcelJxslExport, the beans are template variables themselves: a template reads
 * ${plan.plan.planName}, not ${data.plan...}.
 */
public class ExcelTempletExport {

    /**
     * 列表导出时模板中列表的变量名
     */
    public static final String LIST_VAR = "data";

    /**
     * 多工作表导出时的内部变量名
     */
    private static final String SHEET_ITEMS_VAR = "_sheetItems";

    private static final String SHEET_NAMES_VAR = "_sheetNames";

    static {
        XlsCommentAreaBuilder.addCommandMapping("merge", MergeCommand.class);
    }

    /**
     * 按模板导出到 http 响应，每个 Map 键为模板变量
     *
     * @param template 模板路径，如 /template/planTemplate.xlsx
     * @param beans    模板变量
     * @param fileName 下载文件名（不含 .xlsx）
     * @param response 响应
     */
    public static void downloadExcel(String template, Map<String, Object> beans, String fileName, HttpServletResponse response) throws IOException {
        setDownloadHeader(response, fileName);
        downloadExcel(template, beans, fileName, response.getOutputStream());
    }

    /**
     * 按模板导出到输出流，每个 Map 键为模板变量；fileName 不使用
     */
    public static void downloadExcel(String template, Map<String, Object> beans, String fileName, OutputStream out) throws IOException {
        try (InputStream is = openTemplate(template)) {
            JxlsHelper.getInstance().processTemplate(is, out, new Context(beans));
        }
    }

    /**
     * 按模板导出列表到 http 响应，模板中以 data 引用列表，如 jx:each(items="data" var="item" ...)
     */
    public static void downloadExcel(String template, List<?> data, String fileName, HttpServletResponse response) throws IOException {
        setDownloadHeader(response, fileName);
        Context context = new Context();
        context.putVar(LIST_VAR, data);
        try (InputStream is = openTemplate(template)) {
            JxlsHelper.getInstance().processTemplate(is, response.getOutputStream(), context);
        }
    }

    /**
     * 多工作表导出：模板工作表按 data 的每个元素填充一次，元素在模板中名为 varName，
     * 工作表依次命名为 sheetNames 的元素（数量须不少于 data）；模板工作表本身被删除。fileName 不使用。
     */
    public static void downloadExcel(String template, OutputStream out, String fileName, List<String> sheetNames, List<?> data, String varName) throws IOException {
        try (InputStream is = openTemplate(template)) {
            Transformer transformer = JxlsHelper.getInstance().createTransformer(is, out);
            List<Area> areas = new XlsCommentAreaBuilder(transformer).build();
            Area area = areas.get(0);
            String templateSheet = area.getStartCellRef().getSheetName();
            // The template is written for one element; a multisheet each repeats it per element,
            // as jx:each(items=.. var=.. multisheet=..) would, on a new sheet each time.
            EachCommand each = new EachCommand(varName, SHEET_ITEMS_VAR, area);
            each.setMultisheet(SHEET_NAMES_VAR);
            Context context = new Context();
            context.putVar(SHEET_ITEMS_VAR, data);
            context.putVar(SHEET_NAMES_VAR, sheetNames);
            each.applyAt(area.getStartCellRef(), context);
            area.setFormulaProcessor(new StandardFormulaProcessor());
            area.processFormulas();
            transformer.deleteSheet(templateSheet);
            transformer.write();
        }
    }

    private static InputStream openTemplate(String template) throws IOException {
        InputStream is = ExcelTempletExport.class.getResourceAsStream(template);
        if (is == null) {
            throw new IOException("模板不存在：" + template);
        }
        return is;
    }

    private static void setDownloadHeader(HttpServletResponse response, String fileName) throws IOException {
        // Same encoding as ExcelJxslExport: the gb2312 bytes are sent raw in the header.
        response.setHeader("Content-Disposition", "attachment;filename=\"" +
                new String(fileName.getBytes("gb2312"), "iso8859-1") + ".xlsx\"");
        response.setContentType("application/vnd.ms-excel");
    }
}
