/*
 * Plain mutable record of four int status values; toString renders them as key=value pairs, e.g.
 * "id=1, rated=0, startups=3, isDemo=1".
 */
package app.settings.listeners;

public class AppStatus
{	
	public int id;
	public int rated;
	public int startups;
	public int isDemo;	
	//CONSTRUCTOR				
	public AppStatus(int id,int rated,int startups,int isDemo)
	{
		this.id = id;
		this.rated = rated;
		this.startups = startups;
		this.isDemo = isDemo;
	}
	@Override
	public String toString()
	{	
		return "id=" + id + ", " + "rated=" + rated + ", " + "startups=" + startups + ", " + "isDemo=" + isDemo;
	}
}
