/*
 * Plain holder for one starfield configuration: an int id plus 25 float parameters, filled in one
 * positional constructor. toString prints all of them except the two sensor fields.
 */
package app.settings.listeners;

public class StarfieldSettings
{	
	/**
	 * id is the only int; every other setting, including counts and starsType, is a float.
	 */
	public int id;
	public float defaultSpeed;
	/**
	 * Stored as a float, so toString prints whole numbers with a decimal point, e.g. 300.0.
	 */
	public float starsCount;
	public float starsSize;
	public float starsType;
	/**
	 * Each colour is kept as three separate float components. The trail, glow and background
	 * colours follow the same R, G, B pattern.
	 */
	public float starsColorR;
	public float starsColorG;
	public float starsColorB;
	public float starsTrailColorR;
	public float starsTrailColorG;
	public float starsTrailColorB;
	public float starsTrailSize;
	public float starsGlowColorR;
	public float starsGlowColorG;
	public float starsGlowColorB;
	public float backgroundStarsCount;
	public float backgroundStarsSize;
	public float backgroundStarsColorR;
	public float backgroundStarsColorG;
	public float backgroundStarsColorB;
	public float glowRes;
	public float glowPower;
	public float gyro;
	public float swype;
	public float sensorSmoothing;
	public float sensorDelay;
									
	//CONSTRUCTOR				
	public StarfieldSettings(int id, float defaultSpeed,float starsCount, float starsSize, float starsType,
						float starsColorR, float starsColorG, float starsColorB, 
						float starsTrailColorR, float starsTrailColorG,
						float starsTrailColorB, float starsTrailSize,
						float starsGlowColorR, float starsGlowColorG, float starsGlowColorB,
						float backgroundStarsCount, float backgroundStarsSize, 
						float backgroundStarsColorR, float backgroundStarsColorG, float backgroundStarsColorB,
						float glowRes, float glowPower, float gyro, float swype,
						float sensorSmoothing, float sensorDelay)
	{
		// Takes 26 positional arguments, 25 of them float, so swapping two of them at a call site
		// still compiles. Each value is stored unchanged.
		this.id = id;
		this.defaultSpeed = defaultSpeed;
		this.starsCount = starsCount;
		this.starsSize = starsSize;
		this.starsType = starsType;
		this.starsColorR = starsColorR;
		this.starsColorG = starsColorG;
		this.starsColorB = starsColorB;
		this.starsTrailColorR = starsTrailColorR;
		this.starsTrailColorG = starsTrailColorG;
		this.starsTrailColorB = starsTrailColorB;
		this.starsTrailSize = starsTrailSize;
		this.starsGlowColorR = starsGlowColorR;
		this.starsGlowColorG = starsGlowColorG;
		this.starsGlowColorB = starsGlowColorB;
		this.backgroundStarsCount = backgroundStarsCount;
		this.backgroundStarsSize = backgroundStarsSize;
		this.backgroundStarsColorR = backgroundStarsColorR;
		this.backgroundStarsColorG = backgroundStarsColorG;
		this.backgroundStarsColorB = backgroundStarsColorB;
		this.glowRes = glowRes;
		this.glowPower = glowPower;
		this.gyro = gyro;
		this.swype = swype;
		this.sensorSmoothing = sensorSmoothing;
		this.sensorDelay = sensorDelay;
	}
	/**
	 * Output example: "id=2, default_speed=1.5, stars_count=300.0, ..." ending with "swype=" and
	 * its value.
	 */
	@Override
	public String toString()
	{	
		// Keys are snake_case forms of the field names. sensorSmoothing and sensorDelay are not part of
		// the output.
		return "id=" + id + ", " +
			   "default_speed=" + defaultSpeed + ", " + "stars_count=" + starsCount + ", " +
			   "stars_size=" + starsSize + ", " + "stars_type=" + starsType + ", " + "stars_color_r=" + starsColorR + ", " +
			   "stars_color_g=" + starsColorG + ", " + "stars_color_b=" + starsColorB + ", " +
			   "stars_trail_color_r=" + starsTrailColorR + ", " + "stars_trail_color_g=" + starsTrailColorG + ", " +
			   "stars_trail_color_b=" + starsTrailColorB + 	", " + "stars_trail_size=" + starsTrailSize + ", " +			   					
			   "stars_glow_color_r=" + starsGlowColorR + ", " + "stars_glow_color_g=" + starsGlowColorG + ", " +
			   "stars_glow_color_b=" + starsGlowColorB + ", " + "background_stars_count=" + backgroundStarsCount + ", " +
			   "background_stars_size=" + backgroundStarsSize + ", " +			   
			   "background_stars_color_r=" + backgroundStarsColorR + ", " + "background_stars_color_g=" + backgroundStarsColorG + ", " +
			   "background_stars_color_b=" + backgroundStarsColorB + ", " +
			   "glow_res=" + glowRes + ", " + "glow_power=" + glowPower + ", " + "gyro=" + gyro + ", " + 
			   "swype=" + swype;
			   						
	}
}
