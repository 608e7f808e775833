/*
 * Builds a quiz of ten distinct entries picked at random from a fixed pool of twenty. Each entry
 * pairs a stem describing a personal problem with three reply options and a parallel array that
 * scores each reply as -1, 0 or 1. getExamPaper asks getAllExamQuestion for a newly built pool on
 * every call. It then draws from that pool with a new Random until it has ten different entries,
 * so no state is shared between calls and the returned list keeps the order of the draws.
 */
package utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.ExamPaperObj;

public class ExamHelper {
    /**
     * Samples with replacement and throws away repeats, which yields ten distinct entries in
     * random order. With twenty entries the loop needs about 13.4 draws on average (20/20 + 20/19
     * + ... + 20/11), because later draws more often hit an entry already taken.
     */
    public static List<ExamPaperObj> getExamPaper() {
        List<ExamPaperObj> paper = new ArrayList<>();
        List<ExamPaperObj> list = getAllExamQuestion();
        Random r = new Random();
        // The pool must hold at least ten distinct entries; otherwise this condition can never
        // become false and the loop does not end.
        while (paper.size() < 10) {
            // nextInt(size) returns an index from 0 to size - 1, so every pool entry is equally
            // likely on each draw.
            ExamPaperObj item = list.get(r.nextInt(list.size()));
            // The duplicate check relies on ExamPaperObj equality. Each pool entry comes from a
            // separate constructor call, so a repeat draw of, say, index 3 finds that same
            // instance already in paper and is skipped, and the loop makes another pass with the
            // size unchanged.
            if (!paper.contains(item))
                paper.add(item);
        }
        return paper;
    }

    /**
     * Rebuilds all twenty entries on each call, so callers get new objects rather than shared
     * ones. In every entry the score array lines up with the option array by index and holds some
     * ordering of -1, 0 and 1, so exactly one reply scores 1.
     */
    private static List<ExamPaperObj> getAllExamQuestion() {
        List<ExamPaperObj> list = new ArrayList<>();

        // Here option B scores 1, A scores -1 and C scores 0. The letter prefix is part of the
        // option text and does not come from the array position.
        list.add(new ExamPaperObj(
                "失恋，我跟他是大学同学之前为了他放弃了家里的工作，来到了他工作的城市，想和他一起 ，能在这安个家，虽然跟他在一起不能有大富大贵，可每当看到他我就很知足了。娇生惯养的我都能为他走路上下班一天省两块钱，可他最后还是嫌弃我作，劈腿了！而且那女人还比我丑！", //题干
                new String[]{ //选项
                        "A 女人最不能的就是作啊，男人最受不了这个了",
                        "B 千万别为了男人委屈自己，这种男人真是个奇葩",
                        "C 我觉得你还可以做得更好一些，不过过去就过去了"
                },//选项评分
                new int[]{
                        -1, 1, 0
                }));

        list.add(new ExamPaperObj(
                "我室友一点儿脏话，都听不得，不是对她说的都不行。今天我看综艺笑得不行了“哈哈哈这个傻逼＂她就很不开心，说自己听不得这样的话让我不要再说了。另外她要睡觉就一点点光都不能有，手机手电筒都不行；她要学习就一点声音也不能出，窗子必须关严了，手机打字，我他妈的好心塞啊啊啊",
                new String[]{
                        "A 那你就按照他要求那样做不就行了，挺正常的",
                        "B 你骂人本来就不对，人家说你两句怎么了",
                        "C 感觉你这样没啥错啊，大家互相体谅一下吧"
                },
                new int[]{
                        -1, 0, 1
                }));

        list.add(new ExamPaperObj(
                "我27岁，觉得确实年纪大了该找个好男人嫁了，但是身边有没有太好的资源，就去了婚恋网站注册会员，交了钱之后他们给我推荐了几个男生，其中一个了解了之后感觉还可以于是也就在一起了。可我心里一直有一个结，每当别人问我们是怎么认识的时候我都不愿意说实话各种躲避，不想承认我们俩是相亲认识的，有点烦躁",
                new String[]{
                        "A 那你就按照他要求那样做不就行了，挺正常的",
                        "B 相亲？哈哈，真有相亲相到真爱的啊",
                        "C 这有啥都这个年代了，拿这种事情嚼舌头的人也未免太狭隘了"
                },
                new int[]{
                        -1, 0, 1
                }));
        // From here on the score arrays are written on one line, but they pair with the options by
        // index in the same way: {0, -1, 1} gives C the top score.
        list.add(new ExamPaperObj(
                "工作心塞  今天那个傻逼主管又他妈无缘无故找我事，卧槽！这工作还能不能干了！好想一杯水破在她脸上，然后说我！不！干！了！",
                new String[]{
                        "A 泼她脸上！一听就好爽哈哈",
                        "B 没有无缘无故的事，你自己也有问题",
                        "C 这么奇葩？具体怎么回事？可以说说嘛"
                },
                new int[]{0, -1, 1}));
        list.add(new ExamPaperObj(
                "因为我做了个粉色的美甲，我妈就打我，各种脏话不堪入耳的话骂了我一个晚上，又是说我骚浪贱还说我浪费钱。把我房间的东西砸了一地。说我已经不配做她的女儿了。我现在都不知道该怎么办了",
                new String[]{
                        "A 感觉你一点错没有啊，怎么可以这样对你啊？太过分了！",
                        "B 姑娘家的还是别弄的太花里胡哨的好",
                        "C 你妈也太奇葩了，老而不死为贼啊"
                },
                new int[]{1, 0, -1}));


        list.add(new ExamPaperObj(
                "每当看到当着我面亲嘴的情侣，我的心理就一万个草泥马在奔跑，秀恩爱能不能别这么高调啊？汪汪汪！轻点虐能死啊？让不让人活了？",
                new String[]{
                        "A 人家情侣恩爱关你啥事啊，管得太多了吧",
                        "B 感同身受啊，我一般都心想秀恩爱死的快",
                        "C 异性恋都得死！"
                },
                new int[]{-1, 1, 0}));

        list.add(new ExamPaperObj(
                "追了一个喜欢的人很久，期间各种表白说想要在一起，可是都被拒绝了，我都不知道该不该坚持了，觉得我怎么改变，他都不会改变对我的态度.",
                new String[]{
                        "A 来抱抱~你会找到那个合适的人的，别放弃",
                        "B 这种不会有好结果的，根本不可能",
                        "C 其实你是在自己感动自己，并没有什么卵用"
                },
                new int[]{1,0,-1}));
        // The order {1, -1, 0} puts the top score on the first option, so the position of the best
        // reply changes from entry to entry and cannot be assumed.
        list.add(new ExamPaperObj(
                "我真想离婚，这个人不合适我，我已经被逼的回到了父母家，只是为了不要再见他，再回他那我宁愿死！",
                new String[]{
                        "A 怎么会这样？！没什么过不去的坎跟我说说",
                        "B 那你为什么不去shi",
                        "C  那你当初干嘛去了"
                },
                new int[]{1,-1,0}));
        list.add(new ExamPaperObj(
                "总感觉一个人太孤独，想谈恋爱，可是一直没有自信觉得自己不够好，一边用无趣和沉默排斥着身边的异性，我是不是精神分裂了。",
                new String[]{
                        "A 好像就是精神分裂症诶",
                        "B 没自信就不要谈恋爱啦",
                        "C 试着接触一下呗，说不定有惊喜呢"
                },
                new int[]{-1,0,1}));
        list.add(new ExamPaperObj(
                "我们总经理看我的眼光老是怪怪的，今天还让我单独去他办公室然后摸我的脸，现在想想好恶心啊，我该怎么办？我好害怕也有点愤怒，可我又不能怎么样",
                new String[]{
                        "A 他如果有钱的话你就跟他在一起呗",
                        "B 这种猥琐男！不能忍！揭发他",
                        "C 忍一忍就过去了，工作要紧啊"
                },
                new int[]{-1,1,0}));
        list.add(new ExamPaperObj(
                "我闺蜜好像在撬我男人，我发现他俩之间的眼神不太对，而且我男朋友老在我面前提她，我是撕逼呢还是撕逼呢还是撕逼呢！",
                new String[]{
                        "A 你想得太多了吧，脑洞太大",
                        "B 这种事情先确定了再做啊，别冲动",
                        "C 你男人也太垃圾了，遇人不淑"
                },
                new int[]{-1,1,0}));
        list.add(new ExamPaperObj(
                "只是想被暖暖，觉得每一天都好累，好像跟这个世界格格不入呢",
                new String[]{
                        "A 盖上被子不就暖和了",
                        "B 我也是这样的，觉得生活好没意思",
                        "C 听听音乐出去走走，明天又是新的一天哟"
                },
                new int[]{0,-1,1}));
        list.add(new ExamPaperObj(
                "不知道为什么，感觉跟之前的好朋友的关系越来越疏远了，主动联系了一下，可说了几句话感觉就无话可说了好尴尬，好怀念以前啊",
                new String[]{
                        "A 旧的不去新的不来嘛，找个新朋友",
                        "B 有些人就是这样了，不要再犯贱了",
                        "C 老友就多聊聊之前的开心事，应该有帮助"
                },
                new int[]{0,-1,1}));
        list.add(new ExamPaperObj(
                "有时候，觉得自己身边没有一个能够懂我的人，甚至都没有人愿意真正停下来听一下我，感觉被全世界抛弃了",
                new String[]{
                        "A 你不主动说别人怎么懂啊，太矫情",
                        "B 我在这儿呢，有什么话可以跟我聊聊",
                        "C 你还真是挺难被理解的，呵呵！"
                },
                new int[]{-1,1,0}));
        list.add(new ExamPaperObj(
                "自己再努力读书，也永远拿不了学霸的成绩，永远是在及格与不及格的边缘，我怎么这么笨！",
                new String[]{
                        "A 努力了还及不了格，无语了",
                        "B 别跟学霸比，他们都是奇葩的人",
                        "C 自己努力过不后悔就好了，行行出状元"
                },
                new int[]{-1,0,1}));
        list.add(new ExamPaperObj(
                "我是gay，当我发现我喜欢男人的那天起，我就想到了我父母一旦知道我是gay，他们肯定接受不了会杀了我的，求帮助",
                new String[]{
                        "A 这年头同性之间才出真爱好吗",
                        "B 那你就找个女人娶了，反正不影响",
                        "C 好好跟你父母沟通，一点点来，他们会理解的"
                },
                new int[]{-1,0,1}));

        list.add(new ExamPaperObj(
                "未来的婆婆告诉我说，他们家从太爷爷辈就是大户人家，接纳不了我这种儿媳妇，现在各种在我男朋友面前说我这不好那不好的，好委屈",
                new String[]{
                        "A 门当户对还是有一定道理的",
                        "B 分手！这种婆婆坚决不能要",
                        "C 好好跟你男朋友聊一下，让他去跟他妈说"
                },
                new int[]{0,-1,1}));
        list.add(new ExamPaperObj(
                "我一个朋友老是在朋友圈发各种装逼的文字和配图，结果我把他拉黑了，不知道怎么着他知道，现在一个劲再问我为什么拉黑他我也是醉的行了。",
                new String[]{
                        "A 人家发图关你啥事啊",
                        "B 现在这种人太多了，支持拉黑",
                        "C 直接删掉他，更省事"
                },
                new int[]{-1,1,0}));
        list.add(new ExamPaperObj(
                "我鞋带开了，男朋友死活不给我系鞋带，我该不该分手!",
                new String[]{
                        "A 姑娘，话不是这么讲的啊，分手可别这么随意哦",
                        "B 你这种人也有男朋友？",
                        "C 那就分手咯，呵呵"
                },
                new int[]{1,-1,0}));
        // This is the last of the twenty entries. Adding or removing entries changes the pool size
        // that getExamPaper's draw range depends on, and the pool must stay at ten or more.
        list.add(new ExamPaperObj(
                "男朋友坚持要跟我啪啪啪，可我觉得我们俩还年轻不想那么早就给他，然后他就各种不开心，我又觉得自己没有错，好心塞",
                new String[]{
                        "A 自己不愿意就不要做，支持你",
                        "B 男女朋友之间啪啪啪很正常啊",
                        "C 你也太矜持了吧，男人这样很难受的"
                },
                new int[]{1,0,-1}));
        // The list comes back in insertion order; the only randomness is the sampling in
        // getExamPaper.
        return list;
    }
}
