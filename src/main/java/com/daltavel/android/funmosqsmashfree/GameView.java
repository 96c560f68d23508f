package com.daltavel.android.funmosqsmashfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Game surface that owns the whole round state. update() spawns and moves the flies, onDraw
 * renders them and the HUD, and onTouchEvent turns taps into kills. The flies list is shared by
 * all three, and the touch path locks the surface holder while it walks the list.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/** Lista de moscas ativos na tela. */
	private ArrayList flies = new ArrayList();

	/** Contador de toques no painel. */
	private int touchCount = 0;

	private Bounds config;

	private double scaleX;
	private double scaleY;

	/** Pontuação atual. */
	int score = 0;
	//Score total
	private int totalScore;

	/** Total de moscas criadas. */
	private int totalSpawned = 0;

	/** Total de mosquitos exterminadas. */
	private int killedCount = 0;

	/** Perns que ainda podem escapar no estágio atual. */
	private int heartCount = 4;

	/** Vidas do jogador. */
	int lives;

	/** Bitfield com 'bonuses' selecionados. */
	int options;

	/** Configurações dos estágios. */
	SpriteGroup levelSet;

	/** Perns restantes a gerar no estágio atual. */
	private int flyQuota;

	/** Densidade atual. */
	private float density;

	/** Rastreia perns atualmente vivas na tela. */
	private int onScreenCount = 0;

	/** Configurações de exibição. */
	DisplayMetrics metrics;

	/** Activity pai. */
	final JogoActivity activity;

	/** IDs dos recursos de background. */
	private int[] backgroundIds = { R.drawable.fundo1, R.drawable.fundo2, R.drawable.fundo3 };

	/** Gerador de números aleatórios. */
	private Random random = new Random();

	/** Thread do jogo, que diz se o jogo está pausado. */
	private GameThread gameThread;

	/** Imagem de fundo atual. */
	private Bitmap backgroundBitmap;

	/** Paint usada para desenhar os sprites. */
	private Paint spritePaint;

	/** Bitmap do ícone de corações . */
	private Bitmap heartIcon;

	/** Bitmap do ícone de vidas. */
	private Bitmap livesIcon;

	/** Número atual do estágio. */
	int stage;
	
	/** Timer de 60s que dita a troca do background. */
	private IntervalTimer backgroundTimer;

	/** Flag indicando se houve falha no estágio atual. */
	private boolean stageFailed = false;

	/** Animação de mosca voando. */
	private FrameAnimation fly30, fly40, fly50, fly80, elvisFly, bobMarleyFly;

	/** Animação de mosca sendo esmagada. */
	private FrameAnimation morto30, morto40, morto50, morto80, elvisMortoFly, bobMarleyMortoFly;

	/** Efeito de tapa splat. */
	private FrameAnimation splatFrames;

	private SplatEffect splatEffect;	
	
	/** Pool de sons do jogo. */
	SoundPool soundPool;

	private int soundTouch;
	private int soundBoing;
	private int soundKillA;
	private int soundKillB;
	private int soundEscape;

	/** Duração do som "boing". */
	private IntervalTimer boingTimer;

	private IntervalTimer cooldownTimer;

	//Alterna entre reduzir o tempo de geração e aumentar a velocidade a cada fase
	private boolean alternateBonus=false;

	/** Espera de 3s no início de cada estágio. */
	IntervalTimer spawnTimer;

	//Timer de 1s para reajustar o intervalo de geração de perns
	private IntervalTimer tickTimer;

	/** Temporizador para gerar perns em sessões. */
	private IntervalTimer genTimer;

	//Timer de 5s para despachar perns Swarm 
	private IntervalTimer swarmTimer;

	//Timer de 5s para o tempo mínimo entre o lançamento de perns especiais
	private IntervalTimer specialTimer;

	//Menor intervalo de geração de perns atingido no estágio atual
	private int bestTimeGen;
	
	/** Índice atual do background. */
	private int backgroundIndex;

	/** Paint usada para desenhar os textos. */
	private Paint textPaint;

	/** Flag indicando se a penalidade está em vigor. */
	private boolean penaltyActive = false;

	/** Flag indicando se há um pern especial em jogo. */
	private boolean specialSpawned = false;

	/** Sinalizador indicando se devemos retomar o jogo. */
	private boolean resumePending = false;

	/** Flag indicando se o background deve ser trocado. */
	private boolean bgChangePending = false;

	/** Flag indicando se alguma vida já foi perdida. */
	private boolean lifeLost = false;

	/** Flag para acessar o painel de debug. */
	boolean showDebug = false;

	/** Indica se a surface está pronta para desenho. */
	public boolean surfaceReady = false;
	
	private ArrayList specialIndexes, normalIndexes;

	/**
	 * Construtor da view.
	 * @param activity     activity pai
	 * @param context      contexto Android
	 * @param score        pontuação inicial
	 * @param stage        estágio inicial
	 * @param lives        vidas iniciais
	 * @param options      bitfield com 'bonuses' selecionados
	 * @param gameThread   thread do jogo
	 * @param config       valores salvos do estágio
	 */
	public GameView(JogoActivity activity, Context context, int score, int stage, int lives,
					int options, GameThread gameThread, Bounds config) {
		super(context);

		this.activity = activity;
		spawnTimer = new IntervalTimer(activity, 3000);
		tickTimer = new IntervalTimer(activity, 1000);
		backgroundTimer = new IntervalTimer(activity, 60000);
		metrics = new DisplayMetrics();

		swarmTimer = new IntervalTimer(activity, 5000);
		cooldownTimer = new IntervalTimer(activity, 0);
		genTimer = new IntervalTimer(activity, 0);
		specialTimer = new IntervalTimer(activity, 5000);
		specialIndexes = new ArrayList();
		normalIndexes = new ArrayList();

		this.stage = stage;
		this.lives = lives;
		this.score = score;
		this.options = options;
		// Stamping the starting stage into config.startStage makes loadStage skip the per-stage
		// growth the first time this stage is loaded, because growth requires startStage != stage.
		config.startStage=stage;
		this.config = config;
		this.gameThread = gameThread;

		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = getResources().getDisplayMetrics().density;
		getHolder().addCallback(this);
		getHolder().setFormat(PixelFormat.RGBA_8888);
		setFocusable(true);

		// Speeds are tuned for a 1794x1080 reference screen. On an 897 px wide display scaleX is
		// 0.5, so a horizontal speed of 5 becomes (int)(2.5 + 0.5) = 3 px per update.
		scaleX = metrics.widthPixels / 1794.0;
		scaleY = metrics.heightPixels / 1080.0;

		cooldownTimer.setDuration(20);

		//Pré-aloca sprites
		spritePaint = new Paint();
		spritePaint.setAntiAlias(true);
		spritePaint.setAlpha(255);
		heartIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pern2_40px);
		livesIcon = BitmapFactory.decodeResource(getResources(), R.drawable.mata_moscas_placar);

		fly30 = new FrameAnimation(this);
		// Frames run 1-2-3-2 so the wing cycle plays back and forth.
		fly30.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern1_30px), 60);
		fly30.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern2_30px), 22);
		fly30.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern3_30px), 60);
		fly30.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern2_30px), 22);

		fly40 = new FrameAnimation(this);
		fly40.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern1_40px), 60);
		fly40.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern2_40px), 22);
		fly40.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern3_40px), 60);
		fly40.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern2_40px), 22);

		fly50 = new FrameAnimation(this);
		fly50.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern1_50px), 60);
		fly50.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern2_50px), 22);
		fly50.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern3_50px), 60);
		fly50.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern2_50px), 22);

		fly80 = new FrameAnimation(this);
		fly80.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern1_80px), 60);
		fly80.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern2_80px), 22);
		fly80.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern3_80px), 60);
		fly80.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern2_80px), 22);

		elvisFly = new FrameAnimation(this);
		elvisFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_elvis1_100px), 60);
		elvisFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_elvis2_100px), 22);
		elvisFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_elvis3_100px), 60);
		elvisFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_elvis2_100px), 22);
		
		bobMarleyFly = new FrameAnimation(this);
		bobMarleyFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_bob_marley1_100px), 60);
		bobMarleyFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_bob_marley2_100px), 22);
		bobMarleyFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_bob_marley3_100px), 60);
		bobMarleyFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_bob_marley2_100px), 22);

		morto30 = new FrameAnimation(this);
		morto30.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto1_30px), 1500);
		morto30.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto2_30px), 200);
		morto30.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto3_30px), 200);

		morto40 = new FrameAnimation(this);
		morto40.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto1_40px), 1500);
		morto40.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto2_40px), 200);
		morto40.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto3_40px), 200);

		morto50 = new FrameAnimation(this);
		morto50.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto1_50px), 1500);
		morto50.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto2_50px), 200);
		morto50.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto3_50px), 200);

		morto80 = new FrameAnimation(this);
		morto80.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto1_80px), 1500);
		morto80.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto2_80px), 200);
		morto80.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_morto3_80px), 200);

		elvisMortoFly = new FrameAnimation(this);
		elvisMortoFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_elvis_morto1_100px), 1500);
		elvisMortoFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_elvis_morto2_100px), 200);
		elvisMortoFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_elvis_morto3_100px), 200);

		bobMarleyMortoFly = new FrameAnimation(this);
		bobMarleyMortoFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_bob_marley_morto1_100px), 1500);
		bobMarleyMortoFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_bob_marley_morto2_100px), 200);
		bobMarleyMortoFly.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.pern_bob_marley_morto3_100px), 200);

		splatFrames = new FrameAnimation(this);
		splatFrames.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.mata_moscas2), 25);
		splatFrames.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.mata_moscas3), 25);
		splatFrames.addFrame(BitmapFactory.decodeResource(getResources(), R.drawable.mata_moscas1), 1);
		splatEffect = new SplatEffect(this, splatFrames);

		//Carrega pool de sons
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		soundTouch = soundPool.load(context, R.raw.tapa, 1);
		soundBoing = soundPool.load(context, R.raw.boing2, 1);
		soundKillA = soundPool.load(context, R.raw.caindo, 1);
		// The same clip is loaded twice, giving separate IDs and volumes for the two special
		// kills.
		soundKillB = soundPool.load(context, R.raw.caindo, 1);
		soundEscape = soundPool.load(context, R.raw.riso_mosquito, 1);

		// The boing length is measured once so update() can wait for the penalty sound to finish.
		// The player is released right after.
		MediaPlayer boingPlayer = MediaPlayer.create(context, R.raw.boing2);
		boingTimer = new IntervalTimer(activity, boingPlayer.getDuration());
		boingPlayer.release();

		//Carrega background
		backgroundIndex = random.nextInt(backgroundIds.length);
		loadBackground(backgroundIds[backgroundIndex], metrics);

		//Prepara texto
		textPaint = new Paint();
		textPaint.setColor(0xFF005D2E);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(16 * density);

		//Define rotas básicas
		Path path5 = new Path(this, 2, fly50, morto50);

		//Rotas com bônus opcionais
		if ((options & 1) > 0) {
			path5.addSegment(4, elvisFly, elvisMortoFly);
		}
		if ((options & 2) > 0) {
			path5.addSegment(5, bobMarleyFly, bobMarleyMortoFly);
		}

		//Path4
		Path path4 = new Path(this, 2, fly50, morto50);
		path4.addSegment(1, fly40, morto40);
		if ((options & 1) > 0) {
			path4.addSegment(4, elvisFly, elvisMortoFly);
		}
		if ((options & 2) > 0) {
			path4.addSegment(5, bobMarleyFly, bobMarleyMortoFly);
		}

		//Path3
		Path path3 = new Path(this, 2, fly50, morto50);
		path3.addSegment(1, fly40, morto40);
		path3.addSegment(0, fly30, morto30);
		if ((options & 1) > 0) {
			path3.addSegment(4, elvisFly, elvisMortoFly);
		}
		if ((options & 2) > 0) {
			path3.addSegment(5, bobMarleyFly, bobMarleyMortoFly);
		}

		//Path2
		Path path2 = new Path(this, 0, fly30, morto30);
		if ((options & 1) > 0) {
			path2.addSegment(4, elvisFly, elvisMortoFly);
		}
		if ((options & 2) > 0) {
			path2.addSegment(5, bobMarleyFly, bobMarleyMortoFly);
		}

		//Path1
		Path path1 = new Path(this, 2, fly50, morto50);
		path1.addSegment(1, fly40, morto40);
		path1.addSegment(0, fly30, morto30);
		path1.addSegment(3, fly80, morto80);
		if ((options & 1) > 0) {
			path1.addSegment(4, elvisFly, elvisMortoFly);
		}
		if ((options & 2) > 0) {
			path1.addSegment(5, bobMarleyFly, bobMarleyMortoFly);
		}

		//Cria conjunto de perns (números distintos = difficulty curve)
		if ((options & 4) > 0) {
			// Each entry is indexed by stage.
			levelSet = new SpriteGroup(this, 80, 1, 1000, 4, 5, path5);
			levelSet.addSprite(80, 1, 1000, 4, 5, path4);
			levelSet.addSprite(80, 1, 1000, 4, 5, path3);
			levelSet.addSprite(80, 1, 1000, 4, 5, path2);
			levelSet.addSprite(80, 1, 1000, 4, 5, path1);
		} else {
			levelSet = new SpriteGroup(this, 60, 1, 1000, 8, 9, path5);
			levelSet.addSprite(70, 1, 1000, 8, 10, path4);
			levelSet.addSprite(80, 1, 1000, 8, 11, path3);
			levelSet.addSprite(90, 1, 1000, 8, 12, path2);
			levelSet.addSprite(100, 1, 1000, 8, 13, path1);
		}

		// Past the listed entries, the saved quota, spawn interval and top speed from config
		// replace this stage's values before loadStage reads them.
		if (stage>levelSet.size()){			
			levelSet.getSprite(stage).setFlyCount(config.flyCount);
			levelSet.getSprite(stage).setTimeGen(config.timeGen);
			levelSet.getSprite(stage).setMaxSpeed(config.maxSpeed);
		}
		
		
		loadStage(stage);
	}

	/**
	 * Mata todas as moscas na tela, somando os pontos de cada uma.
	 */
	public void finishAll(){
		for (int i = 0; i < flies.size(); i++) {			
			Mosquito current = (Mosquito)flies.get(i);
			while (!current.isDead()) {
				current.advance();
				if (current.isDead()) {
					killedCount++;
					onScreenCount--;
					score += current.getPoints();
				}
			}
		}
	}

	/**
	 * Carrega uma fase específica.
	 * Chamado no construtor e em transições de fase.
	 * @param stage número do estágio
	 */
	public void loadStage(int stage) {
		flies.clear();

		//Aloca os rótulos corretos
		Path path = levelSet.getSprite(stage).getPath();

		// Segments are split by their kind: 4 and 5 are specials, all others are
		// normal spawns.
		specialIndexes.clear();
		normalIndexes.clear();
		for (int i = 0; i < path.size(); i++) {
			int kind = path.getSegment(i).getKind();
			if (kind != 4 && kind != 5) {
				normalIndexes.add(i);
			} else {
				specialIndexes.add(i);
			}
		}

		flyQuota = levelSet.getSprite(stage).getFlyCount();
		int genTime = levelSet.getSprite(stage).getTimeGen();
		
		// Growth applies only beyond the listed stages, when no life was lost on this attempt,
		// when option 4 is off, and when this is not the stage the view started on. A retry after
		// losing a life therefore replays the same numbers. Each growth adds 10 flies, then
		// alternately adds 1 to the top speed (first time, since alternateBonus starts false) or
		// cuts 100 ms from the interval. Example: 100/1000 ms becomes 110 with speed+1, then 120
		// at 900 ms.
		if (stage>levelSet.size()&&!this.lifeLost&&(this.options & 4) == 0&&this.config.startStage != stage){
			//Gera acumulativamente a derivada proporcional dos números de perns.
			//A diferença de velocidade será riscada todas as fases, ao contrário do número de moscas.
			flyQuota = flyQuota + 10; 
			levelSet.getSprite(stage).setFlyCount(flyQuota);
			if (alternateBonus){
				//A diferença de tempo de geração é riscada alternando entre fases; 
				//assim temos, a cada 2 fases, espaçamento constante dos perns dentro do mesmo nível de velocidade.
				genTime -= 100;
				levelSet.getSprite(stage).setTimeGen(genTime);	
			}else{
				//A velocidade máxima é aumentada nas demais fases.
				int maxSpeed = levelSet.getSprite(stage).getMaxSpeed() + 1; 
				levelSet.getSprite(stage).setMaxSpeed(maxSpeed);	
			}
			alternateBonus=!alternateBonus;
		}	
		
		genTimer.setDuration(genTime);
		bestTimeGen = genTime;

		// Escapes allowed are quota / 10, clamped to 1..4. For example, 5 flies gives 1, 25 gives
		// 2, and 130 gives 4.
		heartCount = flyQuota / 10;
		if (heartCount <= 0) {
			heartCount = 1;
		}
		if (heartCount > 4) {
			heartCount = 4;
		}

		onScreenCount = 0;
		specialSpawned = false;
		// Allows one background change during this stage's start wait.
		bgChangePending = true; //permite troca de background
		spawnTimer.setDuration(3000);
		spawnTimer.reset();
		lifeLost = false;
	}

	/**
	 * Carrega imagem de background a partir do resource ID.
	 * @param resourceId ID do resource da imagem
	 * @param metrics informações da tela
	 */
	public void loadBackground(int resourceId, DisplayMetrics metrics) {
		try {
			backgroundBitmap = new ScaledBitmap(getResources(), resourceId,
												metrics.widthPixels, metrics.heightPixels).getBitmap();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loop principal de atualização do jogo.
	 * Controla spawn e movimento das moscas.
	 */
	public void update() {
		// During the 3 s wait at stage start nothing spawns or moves. The tick, swarm and special
		// timers are reset here, so they count from the end of the wait.
		if (!spawnTimer.isExpired()) {
			//Troca background se possível
			if (backgroundTimer.isExpired() && bgChangePending && stage > 1) {
				backgroundTimer.reset();
				backgroundIndex++;
				if (backgroundIndex >= backgroundIds.length) {
					backgroundIndex = 0;
				}
				loadBackground(backgroundIds[backgroundIndex], metrics);
			}
			bgChangePending = false;

			//Reseta tempos global e de geração de perns
			tickTimer.reset();
			swarmTimer.reset();
			specialTimer.reset();
		} else {
			//Checa se o estágio foi perdido
			if (heartCount <= 0) {
				//Espera até o som parar de tocar
				if (penaltyActive && !boingTimer.isExpired()) {
					resumePending = true;
					return;
				}
				if (resumePending) {
					//Som terminou: perde uma vida
					penaltyActive = false;
					resumePending = false;
					if (lives > 0) {
						lives--;
						lifeLost = true;
					}
					if (lives == 0) {
						endGame(lives);
						return;
					}
					//Reinicia estágio
					loadStage(stage);
					return;
				}

				if (!stageFailed) {
					//Entra em modo de espera para reproduzir som
					soundPool.play(soundBoing, activity.boingVolume, activity.boingVolume, 0, 0, 1);
					boingTimer.reset();
					penaltyActive = true;
					return;
				}
			}

			//Checa se o estágio terminou
			if (flies.size() <= 0 && flyQuota <= 0) {
				loadStage(++stage);
			} else {
				//Reajusta o intervalo de geração a cada segundo
				if (tickTimer.isExpired()) {
					tickTimer.reset();
					int stageTimeGen = levelSet.getSprite(stage).getTimeGen();
					//Poucas moscas na tela
					if (onScreenCount < 3) {
						//Acelera spawn gradualmente
						genTimer.setDuration((int)(genTimer.getDuration() * 0.85));
					}
					//"Salve-se quem puder": diminui spawn drasticamente
					if (onScreenCount > 3) {
						if (genTimer.getDuration() < bestTimeGen) {
							bestTimeGen = genTimer.getDuration();
						}
						int newTime = genTimer.getDuration() + onScreenCount * 100;
						if (newTime > stageTimeGen) {
							newTime = stageTimeGen;
						}
						genTimer.setDuration(newTime);
					}
				}

				//Dinâmicas periódicas definem a densidade de spawn
				if (genTimer.isExpired() && flyQuota > 0) {
					genTimer.reset();
					Random startingRandom = new Random();
					int howmany;
					// While more flies remain than the batch size, a batch is 1..batch size flies
					// at random. Otherwise the rest come out in one batch. Example: batch size 5
					// with 3 left spawns 3.
					if (flyQuota > levelSet.getSprite(stage).getBatchSize()) {
						//Gera aleatoriamente o número de perns por ciclo
						howmany = startingRandom.nextInt(levelSet.getSprite(stage).getBatchSize()) + 1;
					} else {
						//Gera restantes
						howmany = flyQuota;
					}
					flyQuota -= howmany;
					
					while (howmany-- > 0) {
						//Gera uma velocidade pseudo-aleatória
						int actualSpeed = startingRandom.nextInt(levelSet.getSprite(stage).getMaxSpeed() - levelSet.getSprite(stage).getMinSpeed() + 1)
										  + levelSet.getSprite(stage).getMinSpeed();

						Path path = levelSet.getSprite(stage).getPath();
						Segment segment;

						// A special (kind 4 or 5) needs at least 5 s since the last one, at least
						// 4 flies alive, none already in play, and a special segment on this path
						// (options 1 or 2).
						if (specialTimer.isExpired() && onScreenCount >= 4 && !specialSpawned
								&& !specialIndexes.isEmpty()) { //4 moscas na tela = special ejetados 
							
							int index = startingRandom.nextInt(specialIndexes.size());
							segment = path.getSegment(((Integer)specialIndexes.get(index)));

							specialSpawned = true;
							specialTimer.reset();
						} else {
							// Kind 3 is redrawn unless the swarm timer has expired, so a kind 3
							// fly spawns at most once per 5 s. Every path starts with a kind 0 or
							// 2 segment, so normalIndexes is never empty here.
							while (true) {
								int index = startingRandom.nextInt(normalIndexes.size());
								segment = path.getSegment(((Integer)normalIndexes.get(index)));
								if (segment.getKind() != 3 || swarmTimer.isExpired()) {
									break;
								}
							}

							//Reinicia o intervalo de 5s entre perns swarm
							if (segment.getKind() == 3 && swarmTimer.isExpired()) {
								swarmTimer.reset();
							}						
						}

						//Define a ação da mosca conforme o tipo do segmento
						int action = 1;
						switch (segment.getKind()) {
						case 0:
						case 1:
						case 2:
							action = 1;
							break;
						case 3:
							action = 2;
							break;
						case 4:
						case 5:
							action = 3;
							//Velocidade fixa, exceto quando a opção 4 está ativa
							if ((options & 4) == 0) {
								actualSpeed = 8;
							}
							break;
						}

						//Cria a mosca
						Mosquito f = new Mosquito(this, this, actualSpeed, action, segment);
						flies.add(f);
						onScreenCount++;
						totalSpawned++;
					}
				}

				//Atualiza posição de todos os perns
				for (int flyNumber = 0; flyNumber < flies.size(); flyNumber++) {
					Mosquito currentFly = (Mosquito)flies.get(flyNumber);
					Position currentFlyPos = currentFly.getPosition();
					Velocity currentFlyVelocity = currentFly.getVelocity();

					//Obtém a velocidade atual ajustada à escala da tela
					int currentFlySpeedX = (int)((currentFlyVelocity.getSpeedX() * scaleX) + 0.5);
					if (currentFlySpeedX == 0) {
						currentFlySpeedX = 1;
					}
					int currentFlySpeedY = (int)((currentFlyVelocity.getSpeedY() * scaleY) + 0.5);
					if (currentFlySpeedY == 0) {
						currentFlySpeedY = 1;
					}

					//Se morta, pode cair verticalmente
					if (currentFly.isDead()) {
						if (currentFlyPos.getY() +
							(currentFly.getBitmap().getHeight() / 2) < getHeight()) {
							currentFlyPos.setY(currentFlyPos.getY() + (int)(5 * density));
						}
						if (!currentFly.isOnScreen()) {
							flies.remove(currentFly);
							flyNumber--;
						}
						continue;
					}

					//Atualiza posição horizontal
					if (currentFlyVelocity.getDirectionX() == 1) {
						currentFlyPos.setX(currentFlySpeedX + currentFlyPos.getX());
					} else {
						currentFlyPos.setX(currentFlyPos.getX() - currentFlySpeedX);
					}

					//Atualiza posição vertical
					if (currentFlyVelocity.getDirectionY() == 1) {
						currentFlyPos.setY(currentFlyPos.getY() + currentFlySpeedY);
					} else {
						currentFlyPos.setY(currentFlyPos.getY() - currentFlySpeedY);
					}
					//Verifica limites e penalidades
					if (currentFlyPos.getX() - (currentFly.getBitmap().getWidth() / 2) > getWidth()) {
						flies.remove(currentFly);
						flyNumber--;
						//Limpar flag de special se a mosca sai da tela						
						if (currentFly.getKind() == 4 || currentFly.getKind() == 5) {
							specialSpawned = false;
						}
						heartCount--;
						soundPool.play(soundEscape, activity.escapeVolume, activity.escapeVolume, 0, 0, 1);
						onScreenCount--;
					}

					//Detecção de colisão com a borda superior
					if (currentFlyPos.getY() - (currentFly.getBitmap().getHeight() / 2) < 23 * density) {
						currentFlyVelocity.reverse();
						currentFlyPos.setY((int)(23 * density +
											  (currentFly.getBitmap().getHeight() / 2)));
					}
					//Detecção de colisão com a borda inferior
					else if (currentFlyPos.getY() + (currentFly.getBitmap().getHeight() / 2) > getHeight()) {
						currentFlyVelocity.reverse();
						currentFlyPos.setY(getHeight() - (currentFly.getBitmap().getHeight() / 2));
					}
				}
			}
		}
	}

	/**
	 * Finaliza o jogo e navega para SomaPontosActivity.
	 * @param remainingLives vidas restantes
	 */
	public void endGame(int remainingLives) {
		Intent intent = new Intent(activity, SomaPontosActivity.class);
		intent.putExtra("Score", score);
		intent.putExtra("TotalScore",totalScore);
		intent.putExtra("Total Mosquitos", totalSpawned);
		intent.putExtra("Killed", killedCount);
		intent.putExtra("ResIdFundo", backgroundIds[backgroundIndex]);
		// After a failed stage the report shows the previous stage number.
		if (stageFailed){
			intent.putExtra("Stage", stage-1);
		}else{
			intent.putExtra("Stage", stage);
		}		
		intent.putExtra("Lives", remainingLives);
		intent.putExtra("Options", options);
		intent.putExtra("DisplayTouched", touchCount);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		activity.finish();
	}

	@Override
	public void onDraw(Canvas canvas) {
		//Desenha imagem de fundo
		canvas.drawBitmap(backgroundBitmap, 0f, 0f, spritePaint);
		//Desenha pontuação
		String scoreText = Integer.toString(score);
		canvas.drawText(scoreText,
						(getWidth() / 2) - (textPaint.measureText(scoreText) / 2),
						19 * density, textPaint);

		//Desenha ícones de vida
		int lifeOffset = (getWidth() - (lives * ((livesIcon.getWidth() + (int)(20 * density)))))
						 - (int)(10 * density);
		for (int live = 1; live <= lives; live++) {
			canvas.drawBitmap(livesIcon, lifeOffset, 3 * density, null);
			lifeOffset += livesIcon.getWidth() + 20 * density;
		}

		//Desenha ícones de corações
		lifeOffset = (int)(10 * density);
		for (int live = 1; live <= heartCount; live++) {
			canvas.drawBitmap(heartIcon, lifeOffset, 3 * density, null);
			lifeOffset += heartIcon.getWidth() + 5 * density;
		}

		//Desenha perns
		for (int i = 0; i < flies.size(); i++) {
			Mosquito f = (Mosquito)flies.get(i);
			Bitmap fBitmap = f.getBitmap();
			Position p = f.getPosition();
			canvas.drawBitmap(fBitmap, p.getX() - (fBitmap.getWidth() / 2), p.getY() - (fBitmap.getHeight() / 2), null);
		}
		Bitmap splatBitmap = splatEffect.getBitmap();

		// The splat is hidden until the first tap.
		if (touchCount > 0) {
			Position p = splatEffect.getPosition();
			canvas.drawBitmap(splatBitmap, p.getX() - (splatBitmap.getWidth() / 2), p.getY()
							  - (splatBitmap.getHeight() / 2), null);
		}

		//Desenha informações de debug
		if (showDebug) {
			Sprite currentSession = levelSet.getSprite(stage);
			canvas.drawText("Estágio: " + Integer.toString(stage), 10 * density, 40 * density,
							textPaint);
			canvas.drawText("Perns.: " + Integer.toString(currentSession.getFlyCount()), 10 * density,
							55 * density, textPaint);
			canvas.drawText("TimeGen: " + Integer.toString(currentSession.getTimeGen()), 10 * density,
							70 * density, textPaint);
			canvas.drawText("MaxSpeed: " + Integer.toString(currentSession.getMaxSpeed()), 10 * density,
							85 * density, textPaint);
			canvas.drawText("TimeGenAtual: " + Integer.toString(genTimer.getDuration()), 10 * density,
					100 * density, textPaint);
			canvas.drawText("Faltam: " + Integer.toString(flyQuota), 10 * density, 115 * density,
					textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (gameThread != null) {
			// Locking the holder serializes this handler with any other code that synchronizes on
			// the same holder.
			synchronized (getHolder()) {
				//Checa por atraso de animação ou pausa
				if (e.getAction() != MotionEvent.ACTION_DOWN ||
					(splatEffect.isActive()) ||
					gameThread.isPaused()) {
					return true;
				}

				//Move o efeito de splash para centralizar na batida
				splatEffect.getPosition().setX((int)e.getX() +
											 (splatEffect.getBitmap().getWidth() * 5) / 17);
				splatEffect.getPosition().setY((int)e.getY() +
											 (splatEffect.getBitmap().getHeight() * 5) / 17);
				splatEffect.start();

				//Reproduz o som de tapa
				touchCount++;
				soundPool.play(soundTouch, activity.touchVolume, activity.touchVolume, 0, 0, 1);
				//Verifica se alguma mosca está na área do toque e mata
				for (int i = 0; i < flies.size(); i++) {
					Mosquito f = (Mosquito)flies.get(i);
					// A hit advances the fly one step. Kill count and points are added only when
					// that step leaves it dead.
					if (f.hitTest(e.getX(), e.getY()) && !f.isDead()) {
						f.advance();
						if (f.isDead()) {
							killedCount++;
							onScreenCount--;
							score += f.getPoints();
							//Trata mortos especiais
							if (f.getKind() == 4) {
								//Som de matar e descarregamento total
								soundPool.play(soundKillA, activity.killAVolume, activity.killAVolume, 0, 0, 1);
								finishAll();
								//Permite novo spawn de special
								specialSpawned = false;
							}
							if (f.getKind() == 5) {
								//Segundo som de matar com descarregamento completo
								soundPool.play(soundKillB, activity.killBVolume, activity.killBVolume, 0, 0, 1);
								finishAll();
								//Novo spawn especial possível
								specialSpawned = false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		//Surface modificada (resolução, formato, etc.)
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
}
