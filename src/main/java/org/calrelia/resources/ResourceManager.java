/*
 * Loads textures, fonts, sounds and musics into maps keyed by name, and picks a resolution tier
 * whose folder supplies atlases and fonts. init must set resolution before any tier-dependent
 * load, because getDelegationChainHandle starts at resolution.suffix and steps down to lower tiers
 * until a file exists. loadResourcesInit does the startup part: resolution, config directory, ui
 * atlas and fonts. loadResourcesAll then loads sprite atlases and the audio, which is read from
 * Config keys built from the prefix constants. Both methods work on the shared DEFAULT instance,
 * and disposeAll releases what the maps hold.
 */
package org.calrelia.resources;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.tiled.TiledMap;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.calrelia.DigAndRun;
import org.calrelia.engine.Config;
import org.calrelia.engine.sounds.MusicData;
import org.calrelia.engine.sounds.MusicDataRand;
import org.calrelia.engine.sounds.MusicManager;
import org.calrelia.engine.sounds.SoundData;
import org.calrelia.engine.sounds.SoundDataRand;
import org.calrelia.engine.sounds.SoundManager;
import org.calrelia.screens.BaseScreen;

public class ResourceManager implements LRUCache.CacheEntryRemovedListener<SoundData, Sound>
{
	/**
	 * Shared instance: loadResourcesInit and loadResourcesAll load into it whichever instance they
	 * are called on, and the nine-patch classes read their regions from it.
	 */
	public static ResourceManager DEFAULT = new ResourceManager();

	/**
	 * Candidate screens in ascending width, each paired with the asset tier used at that size;
	 * init passes the whole array to ToolBox.chooseResolutionBest.
	 */
	public static final Resolution[] resolutionCatalog = new Resolution[]
	{
	new Resolution(320, 240, ResolutionTileSizes.ressmall),

	new Resolution(480, 320, ResolutionTileSizes.resmedium),

	new Resolution(480, 360, ResolutionTileSizes.resmedium),

	new Resolution(640, 360, ResolutionTileSizes.resmedium),

	new Resolution(800, 480, ResolutionTileSizes.reslarge),

	new Resolution(960, 640, ResolutionTileSizes.reslarge),

	new Resolution(1024, 768, ResolutionTileSizes.reslarge),

	new Resolution(1080, 720, ResolutionTileSizes.reslarge),

	new Resolution(1280, 720, ResolutionTileSizes.resxlarge),

	new Resolution(1280, 800, ResolutionTileSizes.resxlarge) };


	public static class Resolution
	{
		public int portraitWidth;
		public int portraitHeight;
		public ResolutionTileSizes suffix;

		public Resolution(int portraitWidth, int portraitHeight, ResolutionTileSizes suffix)
		{
			this.portraitWidth = portraitWidth;
			this.portraitHeight = portraitHeight;
			this.suffix = suffix;
		}

		public String toString()
		{

			return "" + portraitWidth + "x" + portraitHeight + " suff " + suffix;
		}
	};

	/**
	 * Asset tiers with their tile size, scale multipliers and the next lower tier to fall back to.
	 * The constant's name is the folder name, because getDelegationChainHandle concatenates the
	 * enum value into the path.
	 */
	public enum ResolutionTileSizes
	{
		ressmall(64, 64, 0.5f, null),
		resmedium(64, 64, 0.5f, ressmall),
		reslarge(128, 128, 1.0f, resmedium),
		resxlarge(256, 256, 1.0f, 1.5f, 0.75f, reslarge);

		public int x,
		y;
		public float multiplier;
		public float halfMultiplier;
		public float quadMultiplier;

		public ResolutionTileSizes delegated;

		/**
		 * Sets both secondary multipliers halfway between multiplier and 1. For 0.5 that gives (1
		 * - 0.5) * 0.5 + 0.5 = 0.75, and for 1.0 it stays 1.0; only resxlarge supplies its own
		 * values, 1.5 and 0.75.
		 */
		private ResolutionTileSizes(int x, int y, float multiplier, ResolutionTileSizes imdelegated)
		{
			this(x, y, multiplier, (1 - multiplier) * 0.5f + multiplier, (1 - multiplier) * 0.5f + multiplier,
					imdelegated);
		}

		private ResolutionTileSizes(int x, int y, float multiplier, float halfMultiplier, float quadMultiplier,
				ResolutionTileSizes imdelegated)
		{
			this.x = x;
			this.y = y;
			this.multiplier = multiplier;
			this.halfMultiplier = halfMultiplier;
			this.quadMultiplier = quadMultiplier;
			this.delegated = imdelegated;
		}

		/**
		 * Next lower tier in the chain resxlarge, reslarge, resmedium, ressmall; ressmall returns
		 * null.
		 */
		ResolutionTileSizes delegate()
		{
			return delegated;
		}
	};

	/**
	 * Null until init runs; getDelegationChainHandle and loadResourcesInit read its suffix.
	 */
	public Resolution resolution;
	public TiledMap tiledMap;

	/**
	 * The bare prefix lists entry names, and prefix plus a name gives that entry's file or volume.
	 * Random variants append a second name, e.g. musicrandom. + menu + 1.
	 */
	private static final String SOUND_PREF = "sound.";
	private static final String SOUNDVOLUME_PREF = "soundvolume.";

	private static final String MUSIC_PREF = "music.";
	private static final String MUSICVOLUME_PREF = "musicvolume.";

	private static final String MUSICVOLUME_RANDOM = "musicrandomvolume.";
	private static final String MUSIC_RANDOM = "musicrandom.";
	
	private static final String AMBIENTVOLUME_PREF = "ambientvolume.";

	private static final String AMBIENT_PREF = "ambient.";
	private static final String AMBIENTRANDOMVOLUME_PREF = "ambientrandomvolume.";
	private static final String AMBIENT_RANDOM = "ambientrandom.";

	/**
	 * Holds up to 10 entries with this manager as eviction listener, so an evicted Sound is
	 * detached from its SoundData and disposed in notifyEntryRemoved.
	 */
	LRUCache<SoundData, Sound> soundCache = null;

	public ResourceManager()
	{
		soundCache = new LRUCache<SoundData, Sound>(10);
		soundCache.setEntryRemovedListener(this);
	}

	public Map<String, TextureAtlas> textureAtlas = new HashMap<String, TextureAtlas>();
	public Map<String, BitmapFont> fontAtlas = new HashMap<String, BitmapFont>();

	/**
	 * get never returns null: a missing key yields a new MusicData that is not stored. values()
	 * sees only stored entries, so disposeAll does not reach these throwaway objects.
	 */
	private Map<String, MusicData> musics = new HashMap<String, MusicData>()
	{
		@Override
		public MusicData get(Object key)
		{
			MusicData d = super.get(key);
			return d == null ? new MusicData() : d;
		}
	};

	public static String assetsRootPath;

	/**
	 * Has the same missing-key behaviour as musics. It holds both plain sounds and ambient sets,
	 * so a name used in both lists keeps the value from the loader that ran last.
	 */
	private Map<String, SoundData> sounds = new HashMap<String, SoundData>()
	{
		@Override
		public SoundData get(Object key)
		{
			SoundData d = super.get(key);
			return d == null ? new SoundData() : d;
		}
	};

	/**
	 * The path is taken as given from internal files, with no tier folder, so this atlas is the
	 * same at every resolution.
	 */
	public void loadAgnosticMapAtlas(String name, String relativeAtlasFilePath)
	{
		textureAtlas.put(name, new TextureAtlas(Gdx.files.getFileHandle(relativeAtlasFilePath, Files.FileType.Internal)));
	}
	
	/**
	 * Looks up the pack file through the tier fallback chain, so resolution must already be set.
	 */
	public void loadMapAtlas(String name, String relativeAtlasFilePath)
	{
		textureAtlas.put(name, new TextureAtlas(getDelegationChainHandle(relativeAtlasFilePath)));
	}

	// Falls back through lower-resolution asset folders until the file exists.
	public FileHandle getDelegationChainHandle(String relativeFilePath)
	{
		// With reslarge and core/hero/pack, it tries reslarge/core/hero/pack, then
		// resmedium/core/hero/pack, then ressmall/core/hero/pack.
		ResourceManager.ResolutionTileSizes trying = resolution.suffix;
		FileHandle handled;
		do
		{
			handled = Gdx.files.getFileHandle(trying + "/" + relativeFilePath, Files.FileType.Internal);
			if (handled == null || !handled.exists())
			{
				trying = trying.delegate();
			}
		} while (handled == null || !handled.exists());

		return handled;
	}

	/**
	 * The .png and the .fnt each walk the fallback chain on their own, so they can come from
	 * different tiers. Linear filtering keeps glyphs smooth when scaled, as loadResourcesInit does
	 * for the menu fonts.
	 */
	public BitmapFont loadFont(String name, String fontfile)
	{
		Texture fontTexture = new Texture(getDelegationChainHandle(fontfile + ".png"));
		fontTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		TextureRegion fontTextureRegion = new TextureRegion(fontTexture);
		BitmapFont font = new BitmapFont(getDelegationChainHandle(fontfile + ".fnt"), fontTextureRegion, false);
		font.setColor(1f, 1f, 1f, 1f);
		fontAtlas.put(name, font);
		return font;
	}

	/**
	 * Each name under sound. maps to a file and an optional volume, which defaults to 1.0. Only
	 * .ogg and .mp3 files are loaded; others are skipped silently. A volume that is not a float
	 * makes Float.parseFloat throw NumberFormatException.
	 */
	public void loadSounds(String sounddir)
	{

	    
		String[] soundnames = Config.asStrings(SOUND_PREF);
		if (soundnames != null)
		{
			for (String s : soundnames)
			{
				String realsoundname = Config.asString(SOUND_PREF + s, null);
				if (realsoundname != null)
				{
					if (realsoundname.endsWith(".ogg") || realsoundname.endsWith(".mp3"))
					{
						
						String volume = Config.asString(SOUNDVOLUME_PREF + s, null);
						float vol = volume != null ? Float.parseFloat(volume) : 1.0f;
						Sound sound = loadSound(sounddir + "/" + realsoundname);
						SoundData sd = new SoundData(realsoundname, sound, vol);
						sounds.put(s, sd);
					}
				}
			}
		}
	}

	/**
	 * Works like loadSounds, but an entry with a random list becomes a MusicDataRand. It carries
	 * the base music plus extra Sounds keyed musicrandom. + name + item, with volumes from
	 * musicrandomvolume. + name + item.
	 */
	public void loadMusics(String musicdir)
	
	{
		String[] musicnames = Config.asStrings(MUSIC_PREF);
		if (musicnames == null)
			return;
		
		for (String s : musicnames)
		{
			
			String path = MUSIC_PREF + s;
			String realmusicname = Config.asString(path, null);
			if (realmusicname != null)
				if (realmusicname.endsWith(".ogg") || realmusicname.endsWith(".mp3"))
				{
					String volume = Config.asString(MUSICVOLUME_PREF + s, null);
					float vol = volume != null ? Float.parseFloat(volume) : 1.0f;
					Music music = loadMusic(musicdir + "/" + realmusicname);
					MusicData md = new MusicData(realmusicname, music, vol);
					String[] mx = Config.asStrings(MUSIC_RANDOM + s);
					// A list whose first element is the empty string counts as absent, so the
					// plain MusicData is stored.
					if(mx != null && mx.length > 0 && !mx[0].equals("") ){
						MusicDataRand mdx = new MusicDataRand();
						mdx.rands = new Vector<SoundData>(mx.length);
						mdx.name = md.name;
						mdx.volume = md.volume;
						mdx.music = md.music;
						// i counts only the clips actually added, so skipped items leave no gaps
						// in rands.
						int i = 0;
						for(String k : mx){
							String pat = MUSIC_RANDOM + s + k;
							String rname = Config.asString(pat,null);
							if(rname != null && (rname.endsWith(".ogg") || rname.endsWith(".mp3") ))
							{
								Sound rms = loadSound( musicdir + "/" + rname);
								String rvs = Config.asString(MUSICVOLUME_RANDOM + s + k,null);
								float rvol = rvs != null ? Float.parseFloat(rvs) : 1.0f;
								mdx.rands.add(i++, new SoundData(rname,rms,rvol));
							}
						}
						// The random wrapper replaces the plain entry under the same name.
						md = mdx;
					}
					musics.put(s, md);
				}
		}
		
	}

	/**
	 * Stores each ambient in sounds under its own name as a SoundDataRand. Its clips come from
	 * ambientrandom. + name + item keys and load from sounddir.
	 */
	public void loadAmbients(String sounddir)
	{
		String[] ambientnames = Config.asStrings(AMBIENT_PREF);
		if (ambientnames != null)
		{
			for (String s : ambientnames)
			{
				String realambientname = Config.asString(AMBIENT_PREF + s, null);
				if (realambientname != null)
				{
					// The ambient's own file is never loaded; its name only labels the random set.
					// Without a random list an empty set is stored, which plays and disposes nothing.
					SoundDataRand sdx = new SoundDataRand();
					String[] mx = Config.asStrings(AMBIENT_RANDOM + s);
					if(mx != null && mx.length > 0 && !mx[0].equals("")){
						sdx.rands = new Vector<SoundData>(mx.length);
						sdx.setName(realambientname);
						int i = 0;
						for(String k : mx){
							String pat = AMBIENT_RANDOM + s + k;
							String rname = Config.asString(pat,null);
							if(rname != null && (rname.endsWith(".ogg") || rname.endsWith(".mp3") ))
							{
								Sound rms = loadSound( sounddir + "/" + rname);
								String rvs = Config.asString(AMBIENTRANDOMVOLUME_PREF + s + k,null);
								float rvol = rvs != null ? Float.parseFloat(rvs) : 1.0f;
								sdx.rands.add(i++, new SoundData(rname,rms,rvol));
							}
						}
					}
					sounds.put(s,sdx);
						
				}
			}
		}
	}

	/**
	 * Audio paths are relative internal files; no tier fallback applies to them.
	 */
	public Sound loadSound(String soundName)
	{
		return Gdx.audio.newSound(Gdx.files.getFileHandle(soundName, Files.FileType.Internal));
	}
	public Music loadMusic(String musicName)
	{
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(musicName, Files.FileType.Internal));
	}

	/**
	 * The atlas must already be loaded, because an unknown atlas name gets null from the map and
	 * the call throws NullPointerException. An unknown region key returns null.
	 */
	public TextureAtlas.AtlasRegion getRegion(String atlas, String key)
	{
		return textureAtlas.get(atlas).findRegion(key);
	}
	/**
	 * Returns every region in the atlas that has this name.
	 */
	public Array<TextureAtlas.AtlasRegion> getListRegion(String atlas, String key){
		return textureAtlas.get(atlas).findRegions(key);
	}

	public BitmapFont getFont(String keyfont)
	{
		return fontAtlas.get(keyfont);
	}

	/**
	 * Never returns null; see musics.
	 */
	public MusicData getMusic(String key)
	{
		return musics.get(key);
	}

	public SoundData getSound(String key)
	{
		return sounds.get(key);
	}

	/**
	 * Each supported platform picks from the same catalog in the same way. Any other application
	 * type throws, so resolution is set whenever init returns normally.
	 */
	public void init()
	{
		switch (Gdx.app.getType())
		{
		case Android:
			resolution = ToolBox.chooseResolutionBest(resolutionCatalog);
			String smsg = "Android App " + Gdx.app.getVersion() + " " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight()
																								+ "choose: "+ resolution.toString();
			
			break;
		case Desktop:
		{			
			resolution = ToolBox.chooseResolutionBest(resolutionCatalog);
			smsg = "Desktop App " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight()
																								+ "choose: "+ resolution.toString();
			break;
		}
		case WebGL:
		{
			resolution = ToolBox.chooseResolutionBest (resolutionCatalog);
			 
			smsg = "WebGL App " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight()
																								+ "choose: "+ resolution.toString();
			break;
		}
		case iOS:
		{			
			resolution = ToolBox.chooseResolutionBest (resolutionCatalog);			
			smsg = "iOS App " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight()	+ "choose: "+ resolution.toString();
			break;
		}
		default:
		{
			throw new RuntimeException("TIPO DE APLICACION NO ENCONTRADO");
		}
		}
	}
	/**
	 * Must run before loadResourcesAll reads its Config keys; loadResourcesInit does this with the
	 * data directory.
	 */
	public void config(String datadir){
		Config.configDir = datadir;
	}

	/**
	 * Order matters: init fixes resolution before loadFont walks the tier chain, and the ui atlas
	 * must be loaded before any nine-patch is built. Menu fonts are scaled by the tier's
	 * halfMultiplier, e.g. 0.75 on resmedium and 1.0 on reslarge.
	 */
	public void loadResourcesInit()
	{
		ResourceManager r = DEFAULT;
		r.init();
		r.config("data");
		r.loadAgnosticMapAtlas("ui", "resnostic/pack");
		
		r.loadFont(DEFAULT_FONT, "font/default");
		r.loadFont(DEFAULT_FONT_SCORES, "font/default2");

		BitmapFont font = r.loadFont(MENU_FONT, "font/font1");
		font.getData().setScale(r.resolution.suffix.halfMultiplier);			
		BitmapFont grayFont = r.loadFont(MENU_GRAY_FONT, "font/font11");
		grayFont.getData().setScale(r.resolution.suffix.halfMultiplier);
		r.loadFont(ADVERT_FONT, "font/font2");
	}

	/**
	 * Needs loadResourcesInit first: the sprite atlases use the tier chain, and the audio loaders
	 * read Config from the data directory. Ambients load after sounds, so they win on shared
	 * names.
	 */
	public void loadResourcesAll()
	{
		ResourceManager r = DEFAULT;
		
		r.loadMapAtlas("hero", "core/hero/pack");
		r.loadMapAtlas("enemy", "core/enemy/pack");
		r.loadMapAtlas("fire", "core/fire/pack");
		r.loadMapAtlas("objects", "core/objects/pack");
		r.loadMapAtlas("atrezzo","core/atrezzo/pack");
		r.loadSounds("sound");	
		r.loadMusics("music");
		r.loadAmbients("sound");
	}

	/**
	 * Disposes each stored atlas, font, music and sound.
	 */
	public void disposeAll(Map<DigAndRun.BaseScreenCatalog, BaseScreen> screens)
	{
		for (TextureAtlas t : textureAtlas.values())
		{
			t.dispose();
		}
		for (BitmapFont f : fontAtlas.values())
		{
			// The font was given its texture, so it does not own it: the texture is disposed here.
			f.getRegion().getTexture().dispose();
			f.dispose();
		}
		// Music is stopped before the MusicData objects that hold it are disposed.
		MusicManager.DEFAULT.stopMusic();
		for (MusicData m : musics.values())
		{
			m.dispose();
		}
		for (SoundData s : sounds.values())
		{
			s.dispose();
		}
		
		SoundManager.DEFAULT.cancelVibrate();			

	}

	
	/**
	 * Does the same lookup as getSound, including its missing-key default.
	 */
	public SoundData soundsGet(String s){
		return sounds.get(s);
	}

	/**
	 * Runs just before the cache drops the entry. The SoundData first loses its Sound reference,
	 * so it no longer points at the disposed object.
	 */
	@Override
	public void notifyEntryRemoved(SoundData k, Sound v)
	{
		k.setSound(null);
		 v.dispose();
		 

	}

	/**
	 * Keys under which loadResourcesInit stores the fonts; pass them to getFont.
	 */
	public static final String DEFAULT_FONT = "default";
	public static final String DEFAULT_FONT_SCORES = "default2";
	public static final String MENU_FONT = "granagreat";
	public static final String MENU_GRAY_FONT="granagreygreat";
	public static final String ADVERT_FONT = "yellowadvert";


}
