package wf.userdb;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserDBTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void usersAreAddedFoundAndRemoved() throws Exception
	{
		String app = tmp.newFolder("webapps", "air").getPath();
		UserDB db = UserDB.loadFromFile(app);
		assertEquals(1, db.getSupeUserCount());
		db.addUser(new User("meier", "geheim", "Administrator"));
		db.writeToFile(app);
		assertTrue(new File(tmp.getRoot(), "user.udb").exists());

		assertEquals("Administrator", UserDB.login(app, "meier", "geheim").getRole());
		assertNull(UserDB.login(app, "meier", "falsch"));
		db = UserDB.loadFromFile(app);
		db.removeUser("meier");
		db.writeToFile(app);
		assertNull(UserDB.loadFromFile(app).findUser("meier"));
		assertNotNull(UserDB.loadFromFile(app).findUser("defaultadmin"));
	}

	@Test
	public void accessLogRecordsChangesOfSuperusers() throws Exception
	{
		String app = tmp.newFolder("webapps", "air").getPath();
		Hashtable<String, Object> attrs = new Hashtable<String, Object>();
		HttpSession session = (HttpSession)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpSession.class},
				(p, m, a) -> attrs.get(a[0]));
		HttpServletRequest req = (HttpServletRequest)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {HttpServletRequest.class},
				(p, m, a) -> m.getName().equals("getSession") ? session : m.getName().equals("getRealPath") ? app + a[0] : "/air");
		User u = new User("meier", "geheim", "Administrator");
		attrs.put("user", u);
		new AccessLog(req);
		assertFalse(new File(tmp.getRoot(), "access.log").exists());
		attrs.put("superuser", "1");
		new AccessLog(req);
		new AccessLog(req, u, true);
		String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "access.log").toPath()));
		assertTrue(log.contains(" Konfiguration /air ge\u00e4ndert durch Benutzer meier\r\n"));
		assertTrue(log.contains(" SD Karte an Context /air formatiert durch Benutzer meier\r\n"));
	}
}
