package wf.matrix;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import util.WebConfig;

/**
 * Servlet that streams a year's matrix store export with an Excel content type. GET and POST
 * behave the same.
 */
public class LeckageExport
    extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public LeckageExport() {
        super();
    }

    /**
     * The doGet method of the servlet.
     * 
     * This method is called when a form has its tag value method equals to get.
     * 
     * @param request the request send by the client to the server
     * @param response the response send by the server to the client
     * @throws ServletException if an error occurred
     * @throws IOException if an error occurred
     */
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException,
        IOException {

        // The content type has to be set before the body is written, or it no longer takes effect.
        response.setContentType("application/msexcel");
        
        // A request without a jahr parameter is rejected like one with a malformed year.
        String jahr = request.getParameter("jahr");
        // only a plain year may become part of the store path
        if (jahr == null || !jahr.matches("\\d+")) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        MatrixStore store = new MatrixStore(WebConfig.getAppDir() +
                                            "/matrix_" + jahr + ".store");

        String text = store.getExport();

        ServletOutputStream so = response.getOutputStream();
        so.print(text);
        so.flush();
    }

    /**
     * The doPost method of the servlet.
     * 
     * This method is called when a form has its tag value method equals to post.
     * 
     * @param request the request send by the client to the server
     * @param response the response send by the server to the client
     * @throws ServletException if an error occurred
     * @throws IOException if an error occurred
     */
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) throws ServletException,
        IOException {
              // Same steps as doGet, including the year check. Keep both methods in step.
              response.setContentType("application/msexcel");
              
              String jahr = request.getParameter("jahr");
              // only a plain year may become part of the store path
              if (jahr == null || !jahr.matches("\\d+")) {
                  response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                  return;
              }
              MatrixStore store = new MatrixStore(WebConfig.getAppDir() +
                                                  "/matrix_" + jahr + ".store");

              String text = store.getExport();

              ServletOutputStream so = response.getOutputStream();
              so.print(text);
              so.flush();
    }

}
