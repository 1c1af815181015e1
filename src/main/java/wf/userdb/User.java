package wf.userdb;

import java.io.Serializable;

/**
 * A user of the web application; UserDB keeps them in user.udb.
 */
public class User implements Serializable
{
	private String username;
	private String password;
	private String role;

	public User(String username, String password, String role)
	{
		this.username = username;
		this.password = password;
		this.role = role;
	}

	public String getUsername()
	{
		return username;
	}

	public String getPassword()
	{
		return password;
	}

	public String getRole()
	{
		return role;
	}
}
