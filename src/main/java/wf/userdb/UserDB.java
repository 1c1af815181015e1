/*
 * Keeps the user list in an array and persists the whole object with Java serialization to
 * user.udb, two directories above a given application path. loadFromFile creates that file with
 * one Super-Administrator when it is missing. It then deserializes the file and recounts
 * Super-Administrator roles into supeUserCount. login loads a fresh copy on every call. addUser
 * and removeUser replace the array instead of editing it, and changes reach disk only through
 * writeToFile.
 */
package wf.userdb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class UserDB implements Serializable
{
    /**
     * Null until the first addUser or setUsers; every method that reads it checks for null first.
     */
    private User[] users;

	/**
	 * Recomputed only in loadFromFile; addUser and removeUser leave it unchanged, so it reflects
	 * the file as it was loaded.
	 */
	private int supeUserCount = 0;

    public UserDB()
    {
    }

	public User[] getUsers()
	{
		return users;
	}

	public void setUsers(User[] users)
	{
		this.users = users;
	}

	/**
	 * Copies the existing users into a Vector and appends x; usernames are not checked, so
	 * duplicates can be added. Example: with 2 users, the result is a new array of 3 with x last.
	 */
	public void addUser(User x)
	{
		Vector v = new Vector();
		if(users!=null)
		{
			for(int i=0;i<users.length;i++)
			{
				v.add(users[i]);
			}
			v.add(x);
			users = new User[v.size()];
			v.copyInto(users);
		}
		else
		{
			users = new User[1];
			users[0] = x;
		}
	}

	/**
	 * Drops every entry with that username, not just the first; with a null array nothing happens,
	 * and with no match the array is rebuilt with the same contents.
	 */
	public void removeUser(String u)
	{
		Vector v = new Vector();
		if(users!=null)
		{
			for(int i=0;i<users.length;i++)
			{
				if(!users[i].getUsername().equals(u))
				{
					v.add(users[i]);
				}
			}
			users = new User[v.size()];
			v.copyInto(users);
		}
	}

	/**
	 * The scan does not stop at the first match, so with duplicate usernames the last one wins;
	 * returns null if none matches.
	 */
	public User findUser(String username)
	{
		User result=null;
		if(users!=null)
		{
			for(int i=0;i<users.length;i++)
			{
				if(users[i].getUsername().equals(username))
				{
					result = users[i];
				}
			}
		}
		return result;
	}

	/**
	 * Checks the userdb for the given username/password combination.
	 * @param appPath
	 * @param username
	 * @param pass
	 * @return the matching user, or null
	 */
	public static User login(String appPath, String username, String pass)
	{
		// Reads the file on every call, so it sees whatever writeToFile last stored; as in
		// findUser, the last matching entry wins.
		User result = null;
		UserDB temp = loadFromFile(appPath);
		if(temp!=null)
		{
			User[] users = temp.getUsers();
			if(users!=null)
			{
				for(int i=0;i<users.length;i++)
				{
					if(users[i].getUsername().equals(username) && users[i].getPassword().equals(pass))
					{
						result = users[i];
					}
				}
			}
		}
		return result;
	}

	public static UserDB loadFromFile(String appPath)
	{
		// Same path as writeToFile uses: appPath followed by "/../../user.udb".
		File f = new File(appPath+"/../../user.udb");
		if(!f.exists())
		{
			// nicht vorhanden? => erzeugen mit einem Standard-Supervisor
			UserDB udb = new UserDB();
			User u = new User("defaultadmin","CHANGE_ME","Super-Administrator");
			udb.addUser(u);
			// The bootstrap database is written and then read back below, so the returned object
			// always comes through deserialization.
			udb.writeToFile(appPath);
		}

		UserDB result=null;
		FileInputStream fi=null;
		ObjectInputStream oi=null;
		try
		{
			fi = new FileInputStream(appPath+"/../../user.udb");
			oi = new ObjectInputStream(fi);
			result = (UserDB)oi.readObject();
			// The stored count is discarded and recounted from the roles. Example: three users,
			// two with role "Super-Administrator", gives 2.
			result.supeUserCount=0;
			oi.close();
			fi.close();

			User[] us = result.getUsers();
			if(us!=null)
			{
			    for(int i=0;i<us.length;i++)
			    if(us[i].getRole().equals("Super-Administrator"))
			    	result.supeUserCount++;
			}
		}
		catch(Exception e)
		{
			// On any failure, such as an unreadable file or content that is not a UserDB, the
			// stack trace is printed and the method returns null.
			e.printStackTrace();
		}
		finally
		{
			// Closes again after the normal close; errors from a second close or from null streams
			// are ignored.
			try
			{
				oi.close();
				fi.close();
			}
			catch(Exception ex)
			{
			}
		}
		return result;
	}

	public void writeToFile(String appPath)
	{
		FileOutputStream fi=null;
		ObjectOutputStream oi=null;
		try
		{
			fi = new FileOutputStream(appPath+"/../../user.udb");
			oi = new ObjectOutputStream(fi);
			// Serializes the whole object, including the users array and the current count.
			oi.writeObject(this);
			oi.flush();
			oi.close();
			fi.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				oi.close();
				fi.close();
			}
			catch(Exception ex)
			{
			}
		}
	}

	public static void main(String[] args)
	{

	}

	public int getSupeUserCount()
	{
	    return supeUserCount;
	}
}
