/*
 * Holds a changeable request URL and makes POST the default method; subclasses supply a JSON
 * object through a() and a string through b().
 */
package u.upd;

import org.json.JSONObject;

public abstract class h
{
	protected static String b = "GET";
	protected static String a = "POST";
	protected String c;

	public h(String url)
	{
		this.c = url;
	}

	protected String c()
	{
		return a;
	}

	public abstract String b();

	public String d()
	{
		return this.c;
	}

	public void a(String url)
	{
		this.c = url;
	}

	public abstract JSONObject a();
}
