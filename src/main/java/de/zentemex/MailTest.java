/*
 * Sends one authenticated test message through the six-argument Mailer.sendEmail, then prints a
 * marker whatever the send result.
 */
package de.zentemex;

public class MailTest {
 public static void main(String[] args) {
   Mailer m = new Mailer("mail.example");
    m.sendEmail("sender@mail.example",
                "info@shop.example",
                "TESTNEU",
                "TTT",
                "<username>",
                "<password>");
   System.out.println("LÄUFT");
 }
}
