package elnetia;

public interface Color 
{
	/**
	 * Packed as 0xRRGGBB with no alpha byte.
	 */
	static final int RED = 0xFF0000;

	static final int BLACK = 0x000000;
	
	static final int WHITE = 0xFFFFFF;
	
	static final int BLUE = 0x0000FF;
	

	
}
