/*
 * Reads and writes named objects in the caller's HTTP session, creating a session when the request
 * has none.
 */
package de.zentemex;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionHandler
{

    public SessionHandler()
    {
    }

    public Object readSession(String name, HttpServletRequest request)
    {
        HttpSession session = request.getSession(true);
        // getValue and putValue are the older names of getAttribute and setAttribute.
        return session.getValue(name);
    }

    public void writeSession(String name, Object value, HttpServletRequest request)
    {
        HttpSession session = request.getSession(true);
        session.putValue(name, value);
    }
}
