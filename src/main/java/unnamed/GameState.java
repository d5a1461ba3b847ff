/*
 * Mutable state shared across screens: current map, level and renderer, score and step counters,
 * settings, and a table of derived random seeds.
 */
package unnamed;

public final class GameState 
{
	public boolean ready = false;
	public MapGenerator map = null;
	public Level scene = null;
	public Renderer renderer = null;
	private int[] randomSeeds = null;
	public int levelsLeft = 0;
	public Screen previousScreen = null;
	public int totalScore = 0;
	public int stepCount = 0;
	public int bonusSeconds = 0;
	public Settings settings = null;

	
	public GameState()
	{
		settings = new Settings();
	}
	
	/**
	 * Seeds RandomSource with range, then scales each nextFloat by 2^31 into n ints, so equal
	 * range values yield equal seed tables.
	 */
	public final void seedRandom(int n, int range)
	{
		RandomSource.seed(range);
		
		randomSeeds = new int[n];
		for (int i = 0; i < n; ++i)
			randomSeeds[i] = (int)(RandomSource.nextFloat() * 2.147483648E9);
	}
	
	/**
	 * An index outside the table gives 0; seedRandom must run first.
	 */
	public final int getSeed(int n)
	{
		if (n >= 0 && n < randomSeeds.length)
			return randomSeeds[n];
		return 0;
	}
	
	
	public final void clearScene()
	{
		map = null;
		scene = null;
		renderer = null;
	}
}
