/*
 * Sends one plain message to a list of addresses, each through a new Mailer on the configured host
 * using the unauthenticated four-argument sendEmail. The body comes from setNewsLetterFile, which
 * reads the whole file into message at once. So a later setMessage replaces the file text, and a
 * later setNewsLetterFile replaces an earlier setMessage.
 */
package de.zentemex;

public class NewsLetter {
    private String message = "";
    private String NewsLetterFile = "";
    private String host = "ultra.example";
    private String from = "";
    private String subject = "";

    public NewsLetter() {

    }

    public String getFrom() {
        return from;
    }

    public String getHost() {
       return host;
    }

    public String getMessage() {
        return message;
    }

    public String getNewsLetterFile() {
        return NewsLetterFile;
    }

    public String getSubject() {
        return subject;
    }

    public static void main(String[] args) {
      // Demo that reads the body from a local file and mails it to three addresses.
      String[] mails = new String[3];
      mails[0] = "sender@company.example";
      mails[1] = "staff@company.example";
      mails[2] = "contact@partner.example";

      NewsLetter letter = new NewsLetter();
      letter.setHost("ultra.example");
      letter.setSubject("TEST NEWSLETTER KUNDE aus File generiert");
      letter.setFrom("sender@company.example");
      letter.setNewsLetterFile("C:/javalibs/ApoShop.java");
      letter.sendNewsLetter(mails);
      System.out.println("OK");
    }

    /**
     * An empty array sends nothing; send results are ignored, so a false result for one address
     * does not stop the others.
     */
    public void sendNewsLetter(String[] sentTo) {
     int lang = sentTo.length;
     for (int x=0; x<lang; x++) {
      Mailer m = new Mailer(host);
      m.sendEmail(this.from, sentTo[x], this.subject, this.message);
      m = null;
     }
    }

    public void setFrom(String newFrom) {
        this.from = newFrom;
    }

    public void setHost(String newHost) {
        this.host = newHost;
    }

    public void setMessage(String newMessage) {
        this.message = newMessage;
    }

    public void setNewsLetterFile(String newNewsLetterFile) {
        this.NewsLetterFile = newNewsLetterFile;
        // TextFile.read returns an empty string when the file cannot be read, so message then
        // becomes empty.
        TextFile file = new TextFile(NewsLetterFile);
        this.message=file.read();
        file = null;
    }

    public void setSubject(String newSubject) {
        this.subject = newSubject;
    }

}
