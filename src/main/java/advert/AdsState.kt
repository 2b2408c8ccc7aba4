package advert

/** Whether ads are removed for a period (Active) or can be removed by watching ads (app.ads2.NotActive). */
interface AdsState

/** Ads are removed for now. */
object Active : AdsState
