/*
 * A scene2d Actor that draws the current animation's keyframe at stateTime. load asks the
 * subclass's loadAnimation for the animation map, then resets touchable and scale. load must run
 * before changeCurrentAnimation or any frame seek, because those read the map. act advances
 * stateTime; gotoAndStop and gotoAndPlay seek by frame index times frame duration, and
 * currentFrame converts back.
 */
package org.calrelia.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Map;

import org.calrelia.engine.IPisable;

/**
 * <p>Base class for the animated sprites.</p>
 *
 */
public abstract class BaseSprite extends Actor implements IPisable {

    
    public float stateTime;
    public Animation<TextureRegion> currentAnimation;
    protected Map<String, Animation> animations;
    public String currentAnimationName;
    public boolean stop;
	public boolean freeze;
    public boolean looping;
    public boolean disposed;
    public boolean pisable;

    public BaseSprite( ) {
        stateTime = 0f;
        stop = false;
        freeze = false;
        looping = true;
        disposed = false;
        pisable = false;
    }
    
    public void load(TextureRegion textureRegion) {
        this.animations = loadAnimation(textureRegion);
        defaultValues();
    }

    @Override
    public void act(float delta) {
        
        // Either stop or freeze halts the clock: gotoAndPlay or animate clear stop, unFreeze
        // clears freeze. The clock uses Gdx.graphics delta, not the delta parameter.
        if (!stop && !freeze) {
            stateTime += Gdx.graphics.getDeltaTime();
        }
        // Runs attached actions such as paths even while the animation is stopped or frozen.
        super.act(delta);
    }

    protected abstract Map<String, Animation> loadAnimation(TextureRegion textureRegion);

    @Override
    public void draw(SpriteBatch batch, float pAlpha) {
        if (visible) {
            batch.setColor(color.r, color.g, color.b, color.a * pAlpha);
            // With looping, getKeyFrame wraps past the last frame; otherwise it holds the last
            // frame.
            batch.draw(currentAnimation.getKeyFrame(stateTime, looping), x, y, originX, originY, width, height, scaleX, scaleY, rotation);
        }
    }
    
    @Override
    public Actor hit(float pX, float pY) {
        // Bounds are strict, so points on the edge miss; pX and pY are compared with x and y
        // directly.
        if (pX > x && pX < x + width * scaleX)
            if (pY > y && pY < y + height * scaleY)
                return this;
        return null;
    }

    public void resetStateTime() {
        stateTime = 0;
    }

    public void gotoAndStop(int frameIndex) {
        stop = true;
        // Frame 3 with a 0.1 s duration sets stateTime to 0.3.
        stateTime = frameIndex * currentAnimation.getFrameDuration();
    }
    public void stop(){
    	stop = true;
    }

    public void gotoAndPlay(int frameIndex) {
        stop = false;
        stateTime = frameIndex * currentAnimation.getFrameDuration();
    }

    public int currentFrame() {
        // Truncates without wrapping: 0.37 / 0.1 gives 3, and on a looping animation the index
        // keeps growing past the frame count.
        return (int) (stateTime / currentAnimation.getFrameDuration());
    }

    public void animate() {
        stop = false;
    }
    /**
     * Unlike changeCurrentAnimation, this leaves currentAnimationName unchanged.
     */
    public void animate(String animation) {
        stop = false;
        currentAnimation =  animations.get(animation);
    }

    public void changeCurrentAnimation(String animation) {
        currentAnimationName = animation;
        currentAnimation =  animations.get(animation);
    }

    public Rectangle getRectangle(){
        return new Rectangle(x, y, width * scaleX, height * scaleY);
    }

    /**
     * getRectangle multiplies by these scales, so they must start at 1.
     */
    protected void defaultValues(){
    	touchable = true;
        scaleX = 1f;
        scaleY = 1f;
    }
    
    @Override
    public boolean pisable() {
    	return pisable;
    }
    
    public void freeze() {
    	freeze = true;
    }
    public void unFreeze() {
    	freeze = false;
    }
    public boolean isFreeze() {
		return freeze;
	}
}
