/*
 * Fills Excel templates with JXLS and writes the result to a stream, to an HTTP response, or into
 * a zip holding one workbook per map key. A static block registers the each and merge comment
 * commands before any template is parsed. Both exportExcel variants put the bean map under the
 * single context variable data and register an instance of this class under the jx expression
 * prefix. The two zip methods build each workbook in memory through ExcelTempletExport, then pass
 * it to compressFileToZipStream, which appends it as an entry named after its key.
 */
package com.telrifen.pd.jx.module.utils.excelexport;

import com.telrifen.pd.jx.module.consumer.assessresult.web.model.AssessResultModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;
import com.telrifen.pd.jx.module.utils.excelexport.instruction.MergeCommand;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.jxls.builder.xls.XlsCommentAreaBuilder;
import org.jxls.command.EachCommand;
import org.jxls.common.Context;
import org.jxls.expression.JexlExpressionEvaluator;
import org.jxls.transform.Transformer;
import org.jxls.util.JxlsHelper;

public class ExcelJxslExport {

    static {
        // Runs once when the class loads, so templates can use jx:each and jx:merge comments, with
        // MergeCommand supplying the merge behaviour.
        XlsCommentAreaBuilder.addCommandMapping("each", EachCommand.class);
        XlsCommentAreaBuilder.addCommandMapping("merge", MergeCommand.class);
    }

    /**
     * 导出到文件
     *
     * @param filePath    模板文件名称
     * @param response        响应流
     * @param fileName        导出的文件名
     * @param beans           对象列表
     * @throws IOException
     */
    public static void exportExcel(String filePath, OutputStream response, String fileName, Map<String, Object> beans) throws IOException {

        Context context = new Context();
        // Templates reach every value through data, so a bean stored under "list" is read as
        // data.list.
        context.putVar("data", beans);

        JxlsHelper jxlsHelper = JxlsHelper.getInstance();
        // The path is resolved on the classpath: a leading slash makes it absolute, and without
        // one it is relative to this class's package.
        InputStream is = ExcelJxslExport.class.getResourceAsStream(filePath);

        Transformer transformer  = jxlsHelper.createTransformer(is , response);

        JexlExpressionEvaluator evaluator = (JexlExpressionEvaluator)transformer.getTransformationConfig().getExpressionEvaluator();
        Map<String, Object> funcs = new HashMap<String, Object>();
        // A fresh instance is registered under the jx namespace for JEXL function calls made from
        // the template.
        funcs.put("jx", new ExcelJxslExport() );
        evaluator.getJexlEngine().setFunctions(funcs);
        evaluator.getJexlEngine().setSilent(true);  //不检查变量是否存在，变量不存在报警告

        // Reads the template, evaluates it against the context and writes the finished workbook to
        // response.
        jxlsHelper.processTemplate(context, transformer);
    }


    /**
     * 导出到http
     *
     * @param filePath    模板文件名称
     * @param response        响应流
     * @param fileName        导出的文件名
     * @param beans           对象列表
     * @throws IOException
     */
    public static void exportExcel(String filePath, HttpServletResponse response, String fileName, Map<String, Object> beans) throws IOException {

        Context context = new Context();
        context.putVar("data", beans);

        // The name is encoded as GB2312 and its bytes passed through ISO-8859-1 unchanged, so the
        // header carries the GB2312 bytes; .xlsx is appended here, so fileName is given without an
        // extension.
        response.setHeader("Content-Disposition", "attachment;filename=\"" +
                                new String(fileName.getBytes("gb2312"),"iso8859-1") + ".xlsx\"" );
        response.setContentType("application/vnd.ms-excel" );

        JxlsHelper jxlsHelper = JxlsHelper.getInstance();
        InputStream is = ExcelJxslExport.class.getResourceAsStream(filePath);

        Transformer transformer  = jxlsHelper.createTransformer(is , response.getOutputStream());

        JexlExpressionEvaluator evaluator = (JexlExpressionEvaluator)transformer.getTransformationConfig().getExpressionEvaluator();
        Map<String, Object> funcs = new HashMap<String, Object>();
        funcs.put("jx", new ExcelJxslExport() );
        // Unlike the stream variant, silent mode is not switched on here.
        evaluator.getJexlEngine().setFunctions(funcs);

        jxlsHelper.processTemplate(context, transformer);
    }


    /**
     * 将文件添加到压缩包
     * @param zipOutputStream  压缩包输出流
     * @param excelOutputStream  文件内容
     * @param excelFilename  压缩包内的文件名称
     */
    public static void compressFileToZipStream(ZipOutputStream zipOutputStream, ByteArrayOutputStream excelOutputStream, String excelFilename) {

        // The workbook bytes are copied into the archive 1024 bytes at a time.
        byte[] buffer = new byte[1024];
        ByteArrayInputStream is;
        BufferedInputStream bis;

        try {
            byte[] content = excelOutputStream.toByteArray();
            is = new ByteArrayInputStream(content);

            // 写入开始
            bis = new BufferedInputStream(is);
            // Opening an entry whose name is already in the archive throws ZipException, which the
            // catch below turns into a RuntimeException.
            zipOutputStream.putNextEntry(new ZipEntry(excelFilename));

            int length;
            while ((length = bis.read(buffer)) > 0) {
                zipOutputStream.write(buffer, 0, length);
            }
            // Closing the entry lets the next call open another one on the same stream.
            zipOutputStream.closeEntry();

            bis.close();
            is.close();

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 批量导出方法
     * @param response
     * @param map
     */
    public static void exprotZip(HttpServletResponse response, Map<String, List<PlanModel>> map, Integer ObjectId) {
        try {
            ServletOutputStream sos = response.getOutputStream();
            ZipOutputStream zipOutputStream = new ZipOutputStream(sos);

            String zipname = "绩效计划.zip";
            response.reset();
            response.setContentType("application/x-download");
            // getBytes uses the platform default charset, so how the Chinese zip name appears in
            // the header depends on that charset.
            response.setHeader("Content-Disposition", "attachment;filename="
                    + new String(zipname.getBytes(), "iso-8859-1"));

            // Each key becomes one workbook named key.xlsx, and map keys are unique, so entry
            // names never collide.
            for(String key : map.keySet()){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // ObjectId is unboxed here, so a null value throws NullPointerException, which the
                // outer catch wraps.
                if (ObjectId == 1){
                    //  传参为1 ，导出个人绩效计划
                    List<String> userNames = deduplication(map.get(key).stream().map(x -> x.getPlan().getUserName()).collect(Collectors.toList()));
                    // Sheet names come from the plans' user names, with repeats numbered by
                    // deduplication, and are passed together with the whole list.
                    ExcelTempletExport.downloadExcel("/template/planTemplate.xlsx", baos, "sss", userNames,map.get(key),"plan");
                }else if(ObjectId == 2){
                    //  传参为2 ，导出团队绩效计划
                     PlanModel planModel = map.get(key).get(0);
                    // Only the first plan in the list is exported; an empty list throws
                    // IndexOutOfBoundsException.
                    Map<String, Object> modelMap = new HashMap<>();
                    modelMap.put("plan", planModel);
                    // This clears objectId on the plan object taken from the caller's map.
                    planModel.getPlan().setObjectId("");
                    ExcelTempletExport.downloadExcel("/template/planTemplate.xlsx", modelMap, "sss", baos);
                }else{
                    //  传参异常 ，抛出异常
                    throw new RuntimeException("参数错误，无法判断个人绩效或组织绩效");
                }
                compressFileToZipStream(zipOutputStream, baos, key + ".xlsx");
                baos.close();
            }
            zipOutputStream.flush();
            // Closing writes the zip central directory; without it the download is not a readable
            // archive.
            zipOutputStream.close();
            sos.close();
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * 绩效结果批量导出方法
     * @param response
     * @param map
     */
    public static void AssessExprotZip(HttpServletResponse response, Map<String, List<AssessResultModel>> map, Integer ObjectId) {
        try {
            ServletOutputStream sos = response.getOutputStream();
            ZipOutputStream zipOutputStream = new ZipOutputStream(sos);

            String zipname = "绩效结果.zip";
            response.reset();
            response.setContentType("application/x-download");
            response.setHeader("Content-Disposition", "attachment;filename="
                    + new String(zipname.getBytes(), "iso-8859-1"));

            for(String key : map.keySet()){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Follows the same flow as exprotZip, but uses the result template and the name
                // model.
                if (ObjectId == 1){
                    //  传参为1 ，导出个人绩效结果
                    List<String> userNames = deduplication(map.get(key).stream().map(x -> x.getPlan().getUserName()).collect(Collectors.toList()));
                    ExcelTempletExport.downloadExcel("/template/resultTemplate.xlsx", baos, "sss", userNames,map.get(key),"model");
                }else if(ObjectId == 2){
                    //  传参为2 ，导出团队绩效结果
                    AssessResultModel assessModel = map.get(key).get(0);
                    // Team results use only the first model and blank its plan's user name, which
                    // changes the caller's object.
                    Map<String, Object> modelMap = new HashMap<>();
                    modelMap.put("model", assessModel);
                    assessModel.getPlan().setUserName("");
                    ExcelTempletExport.downloadExcel("/template/resultTemplate.xlsx", modelMap, "sss", baos);
                }else{
                    //  传参异常 ，抛出异常
                    throw new RuntimeException("参数错误，无法判断个人绩效或组织绩效");
                }
                compressFileToZipStream(zipOutputStream, baos, key + ".xlsx");
                baos.close();
            }
            zipOutputStream.flush();
            zipOutputStream.close();
            sos.close();
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    // 重复的名称依次追加序号 2、3…，用作不重复的工作表名
    private static List<String> deduplication(List<String> infos ){
        List<String> strs = new ArrayList<>();
        int index = 2;
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < infos.size(); i++){
            // contains scans every name added so far, so the loop grows quadratically with the
            // list length.
            if (strs.contains(infos.get(i))){
                // Each name keeps its own counter, starting at 2.
                index = counts.getOrDefault(infos.get(i), 2);
                // For [A, A, B, A] the result is [A, A2, B, A3]; index is reloaded from counts on
                // each repeat, so counters never leak between names.
                strs.add(infos.get(i)+index);
                counts.put(infos.get(i), index + 1);
            }else{
                strs.add(infos.get(i));
            }
        }
        // The result has the same size and order as infos.
        return strs;
    }
}
