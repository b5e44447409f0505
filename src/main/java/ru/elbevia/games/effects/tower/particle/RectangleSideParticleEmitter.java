/*
 * Particle emitter that places each new particle on the edge of a rectangle. It picks a random
 * side among those enabled in EnableSides, then a random point along that side. The rectangle's
 * centre and half sizes come from the base emitter.
 */
package ru.elbevia.games.effects.tower.particle;

import org.anddev.andengine.entity.particle.emitter.BaseRectangleParticleEmitter;
import org.anddev.andengine.util.MathUtils;

public class RectangleSideParticleEmitter extends BaseRectangleParticleEmitter {

	private EnableSides mEnableSides;
	
	public RectangleSideParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight, EnableSides enableSides) {
		super(pCenterX, pCenterY, pWidth, pHeight);
		
		mEnableSides = enableSides;
	}

	@Override
	public void getPositionOffset(float[] pOffset) {
		float x, y;
	
		// With no side enabled, pOffset is left unchanged. That also keeps the retry loop below
		// from spinning forever.
		if(!mEnableSides.isAllSidesDisable()) {
			int sideId = MathUtils.RANDOM.nextInt(4);
			
			// Keeps drawing side ids in 0..3 until it hits an enabled one, so each enabled side is
			// equally likely.
			while(!mEnableSides.isEnabled(sideId)) {
				sideId = MathUtils.RANDOM.nextInt(4);
			}
		
			if(sideId == EnableSides.LEFT_ID || sideId == EnableSides.RIGHT_ID) {
				x = sideId == EnableSides.LEFT_ID ? mCenterX - mWidthHalf : mCenterX + mWidthHalf;
				
				// Offset is uniform within plus or minus half the height. For example, centre y
				// 100 and height 40 give a y between 80 and 120 on a vertical edge.
				y = mCenterY + MathUtils.randomSign() * MathUtils.RANDOM.nextFloat() * mHeightHalf;
			} else {
				x = mCenterX + MathUtils.randomSign() * MathUtils.RANDOM.nextFloat() * mWidthHalf;
				
				// The top edge is the smaller y, centre minus half height.
				y = sideId == EnableSides.TOP_ID ? mCenterY - mHeightHalf : mCenterY + mHeightHalf;
			}
			
			pOffset[0] = x;
			pOffset[1] = y;
		} 
	}
	
	/**
	 * Mutable set of flags for which rectangle sides may emit. The id constants map each side to
	 * the index used by isEnabled.
	 */
	public static class EnableSides {
		public static final int LEFT_ID = 0;
		public static final int RIGHT_ID = 1;
		public static final int TOP_ID = 2;
		public static final int BOTTOM_ID = 3;
	
		public boolean left;
		public boolean right;
		public boolean top;
		public boolean bottom;
		
		public EnableSides(boolean left, boolean right, boolean top, boolean bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}
		
		public boolean isAllSidesDisable() {
			return !left && !right && !top && !bottom;
		}
	
		/**
		 * Ids outside 0..3 fall through the switch and count as disabled.
		 */
		public boolean isEnabled(int sideId) {
			boolean isEnabled = false;
			
			switch (sideId) {
				case LEFT_ID:
					isEnabled = left;
					break;
				case RIGHT_ID:
					isEnabled = right;
					break;
				case TOP_ID:
					isEnabled = top;
					break;
				case BOTTOM_ID:
					isEnabled = bottom;
					break;
			}
			
			return isEnabled;
		}
	}
}
